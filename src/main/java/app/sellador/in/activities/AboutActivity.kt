/*
 * Shows a screen with a fixed version label, a back button, and three links that open in the
 * browser. The terms and privacy links are built by appending a path to Constants.contentURL.
 */
package app.sellador.`in`.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import app.sellador.`in`.R
import app.sellador.`in`.utils.Constants

class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        val versionTextView=findViewById<TextView>(R.id.tv_help_label)
        versionTextView.text = "Version 2.5 (16)"
        // Reuses BaseActivity's onBackPressed, so the custom exit animation plays here too.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_termsofuse).setOnClickListener {
            // mCommonMethod is injected in BaseActivity.onCreate, which the super call above has
            // already run.
            mCommonMethod.openUrlIntoBrowser(Constants.contentURL + "/terms-of-use",this@AboutActivity)
        }

        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            mCommonMethod.openUrlIntoBrowser(Constants.contentURL + "/privacy-policy",this@AboutActivity)
        }

        findViewById<TextView>(R.id.tv_web_link).setOnClickListener {
            mCommonMethod.openUrlIntoBrowser("https://www.brightlane.example/",this@AboutActivity)
        }

    }
}
