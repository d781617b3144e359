/*
 * Shows a help screen with a back button and two areas that open pages under Constants.contentURL
 * in a browser, the mobile FAQ section and the support page, through the shared openUrlIntoBrowser
 * helper.
 */
package app.sellador.`in`.activities

import android.os.Bundle
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.sellador.`in`.R
import app.sellador.`in`.utils.Constants

class HelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_help)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // The "#mobile" fragment makes the browser open the FAQ page at that section.
        findViewById<ConstraintLayout>(R.id.cl_click_here).setOnClickListener {
            mCommonMethod.openUrlIntoBrowser(
                Constants.contentURL + "/faq/#mobile",
                this
            )
        }

        findViewById<ConstraintLayout>(R.id.cl_support).setOnClickListener {
            mCommonMethod.openUrlIntoBrowser(
                Constants.contentURL + "/support",
                this
            )
        }
    }

}
