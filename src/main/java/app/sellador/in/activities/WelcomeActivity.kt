/*
 * Shows the welcome layout and, when the continue link is tapped, moves to ChooseUserTypeActivity
 * through the shared startActivityWithNewBase helper.
 */
package app.sellador.`in`.activities

import android.os.Bundle
import android.widget.TextView
import app.sellador.`in`.R

class WelcomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_welcome_screen)

        findViewById<TextView>(R.id.tv_continue).setOnClickListener {
            mCommonMethod.startActivityWithNewBase(this,ChooseUserTypeActivity::class.java)
        }
    }

}
