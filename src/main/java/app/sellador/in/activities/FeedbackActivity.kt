/*
 * Collects five star ratings for the product areas and requires each to be at least one star. It
 * then passes them as Float extras to FeedbackStepSecondActivity, started for a result. When that
 * screen returns, this one closes, so the two steps behave as one flow.
 */
package app.sellador.`in`.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import app.sellador.`in`.R

import com.willy.ratingbar.BaseRatingBar

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {

    // This is the request code for the second step. onActivityResult never checks it, so any
    // returning result closes this screen.
    var code = 100;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)


        tv_Next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                checkValidation()
            }
        })

        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        // Once rated, a criterion cannot be cleared back to zero stars
        rb_lookFeel.setOnRatingChangeListener(object : BaseRatingBar.OnRatingChangeListener {
            override fun onRatingChange(ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean) {
                // This runs on every rating change, including changes not made by the user,
                // because fromUser is never checked.
                rb_lookFeel.setMinimumStars(1F)

            }

        })

        rb_executiveDashboards.setOnRatingChangeListener(object : BaseRatingBar.OnRatingChangeListener {
            override fun onRatingChange(ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean) {
                rb_executiveDashboards.setMinimumStars(1F)

            }

        })
        rb_misReports.setOnRatingChangeListener(object : BaseRatingBar.OnRatingChangeListener {
            override fun onRatingChange(ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean) {
                rb_misReports.setMinimumStars(1F)

            }

        })
        rb_virtualAssistant.setOnRatingChangeListener(object : BaseRatingBar.OnRatingChangeListener {
            override fun onRatingChange(ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean) {
                rb_virtualAssistant.setMinimumStars(1F)

            }

        })
        rb_customerSupports.setOnRatingChangeListener(object : BaseRatingBar.OnRatingChangeListener {
            override fun onRatingChange(ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean) {
                rb_customerSupports.setMinimumStars(1F)

            }

        })
    }

    private fun checkValidation() {
        // Any criterion below one star blocks going on. For example, 0 stars on MIS reports with
        // the other four at 5 still shows the toast and returns.
        if (rb_lookFeel.rating < 1 || rb_executiveDashboards.rating < 1 || rb_misReports.rating < 1 || rb_virtualAssistant.rating < 1 || rb_customerSupports.rating < 1) {
            mCommonMethod.showToast("Please rate all the criteria.")
            return
        }

        redirectToFeedbackSecondStep()
    }

    private fun redirectToFeedbackSecondStep() {
        // Each rating goes out as a Float extra under its own key. The second step has to read
        // them with these exact keys as floats, or it gets the default value.
        startActivityForResult( Intent(this, FeedbackStepSecondActivity::class.java)
            .putExtra("lookAndFeel",rb_lookFeel.rating)
            .putExtra("executiveDashboards",rb_executiveDashboards.rating)
            .putExtra("misReports",rb_misReports.rating)
            .putExtra("virtualAssistant",rb_virtualAssistant.rating)
            .putExtra("customerSupports",rb_customerSupports.rating),code)
        // Passing 0 for both animations makes the second step appear with no transition, as if it
        // were the same screen.
        overridePendingTransition(0, 0)

    }

    // Close this screen whenever the second feedback step returns
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result code and data are not examined, so cancelling the second step also closes
        // this screen.
        super.onActivityResult(requestCode, resultCode, data)
        onBackPressed()
    }
}
