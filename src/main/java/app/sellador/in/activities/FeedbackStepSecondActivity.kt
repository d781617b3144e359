/*
 * Collects the last part of a feedback flow: a 1-to-10 recommendation score picked from a
 * horizontal list and free text, sent together with five category ratings that arrive as float
 * intent extras. onCreate builds the list through init. The submit button checks that a score was
 * picked and the text is not blank before callApi posts everything with the stored user id. The
 * chosen index lives in selectedPosition, which the adapter's listener updates and the saved
 * instance state carries across recreation. Both cancel and a successful save leave through
 * onBackPressed, which returns result code 100.
 */
package app.sellador.`in`.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.sellador.`in`.R
import app.sellador.`in`.adapters.RecommendationAdapter
import app.sellador.`in`.interfaces.IRatingItemListener
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.models.RecommendModel
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Logger

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_feedback_step_second.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackStepSecondActivity : BaseActivity() {

    /**
     * Ten RecommendModel entries labelled "1" to "10", each starting unselected with the same
     * white and dark colors; the adapter is built over this same list.
     */
    var list: ArrayList<RecommendModel>? = null
    lateinit var mRecommendationAdapter: RecommendationAdapter
    /**
     * Zero-based index of the chosen score; -1 means nothing is chosen and blocks submit.
     */
    var selectedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_feedback_step_second)

        init()

        tv_cancel.setOnClickListener {
            onBackPressed()
        }

        tv_submit.setOnClickListener {
            // The score is checked before the text; text made only of whitespace counts as empty
            // because of trim.
            if (selectedPosition == -1) {
                mCommonMethod.showToast("Please rate all the criteria.")
            } else if (TextUtils.isEmpty(et_feedback.text.trim())) {
                mCommonMethod.showToast("Please enter feedback.")
            } else {
                callApi()
            }

        }
    }

    private fun init() {
        Logger.logV("(FeedbackStep)init() called")

        list = ArrayList<RecommendModel>()
        // Labels use i + 1, so index 0 shows "1" and index 9 shows "10", matching the
        // selectedPosition + 1 sent in callApi.
        for (i in 0..9) {
            list?.add(RecommendModel("${i + 1}", false, ContextCompat.getColor(applicationContext, R.color.white), ContextCompat.getColor(applicationContext, R.color.black_dark)))
        }
        rv_recommendation.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The listener here only stores the tapped index.
        mRecommendationAdapter = RecommendationAdapter(this, list as ArrayList<RecommendModel>, object : IRatingItemListener {
            override fun onRatingClick(position: Int) {
                selectedPosition = position
            }

        })
        rv_recommendation.adapter = mRecommendationAdapter

        // Reapplies a remembered selection to the adapter through its own onRatingClick.
        if (selectedPosition != -1) {
            mRecommendationAdapter.onRatingClick(selectedPosition)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.logV("(FeedbackStep)onSaveInstanceState called")

        // Saved under "position" so onRestoreInstanceState can read it back after recreation.
        outState.putInt("position", selectedPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Logger.logV("(FeedbackStep)onRestoreInstanceState called")

        // This runs after onCreate, so the adapter built in init already exists when the saved
        // index is reapplied.
        selectedPosition = savedInstanceState.getInt("position")
        if (selectedPosition != -1) {
            mRecommendationAdapter.onRatingClick(selectedPosition)
        }
    }

    override fun onBackPressed() {
        // Cancel and a successful save both send result code 100 with an empty Intent; the zero
        // transition arguments turn off the exit animation.
        setResult(100, Intent())
        finish()
        overridePendingTransition(0, 0)
    }

    fun callApi() {
        mProgressBarDialog.showProgressBar(this)

        Logger.logV("Feedback is: ${et_feedback.text.toString()}")
        // The request body holds a map under "Answers", keyed by question text, plus the user id.
        val rootTask = HashMap<String, Any>()

        val answers = HashMap<String, Any>()
        // The launching intent must carry extras with these five float ratings.
        answers["Look and Feel"] = intent.extras!!.getFloat("lookAndFeel")
        answers["Executive Dashboard"] = intent.extras!!.getFloat("executiveDashboards")
        answers["MIS Report"] = intent.extras!!.getFloat("misReports")
        answers["Virtual Assistant"] = intent.extras!!.getFloat("virtualAssistant")
        answers["Customer Support"] = intent.extras!!.getFloat("customerSupports")
        // Turns the zero-based index into the 1-to-10 score, so index 6 is sent as 7.
        answers["How likely are you to recommend Sellador to a friend?"] = selectedPosition + 1
        answers["Tell us what you love about the app, or what we could be doing better."] =
            et_feedback.text.trim().toString()

        rootTask["Answers"] = answers


        // An empty string is sent when no user id is stored.
        rootTask[ApiRequestParams.USERID] = iSharedPreference
            .getString(SharedPreferenceKeys.USERID, "").toString()

        val call: Call<BaseModel> = RestClient.getRestService(this).feedBackApi(rootTask)

        call.enqueue(object : Callback<BaseModel?> {
            override fun onResponse(call: Call<BaseModel?>, response: Response<BaseModel?>) {
                mProgressBarDialog.dismisProgressBar()
                // Only HTTP 200 is acted on. The body's isError flag then chooses between a
                // success toast followed by leaving the screen, or showing the server's message.
                if (response.code() == 200) {
                    val models = response.body()
                    if (!models!!.isError) {
                        mCommonMethod.showToast("Feedback saved successfully.")
                        onBackPressed()
                    } else {
                        mCommonMethod.showToast(models.errorMessage.toString())
                    }
                }
            }

            // A network failure only closes the progress dialog, so the screen stays open for
            // another try.
            override fun onFailure(call: Call<BaseModel?>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }
}
