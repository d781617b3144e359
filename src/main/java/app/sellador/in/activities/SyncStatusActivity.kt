/*
 * Loads a per-company sync status list from the server and shows it in a RecyclerView. On creation
 * it initializes Fresco, inflates the layout and at once requests the summary, and a
 * swipe-to-refresh gesture repeats the same request. Each request shows a blocking progress dialog
 * and sends the stored device id and the URL-encoded user id. The asynchronous callback dismisses
 * the dialog, then either binds the returned list to a new SyncAdapter or shows a toast with the
 * server's error text or the HTTP reason.
 */
package app.sellador.`in`.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sellador.`in`.R
import app.sellador.`in`.models.CompanySummaryModel
import app.sellador.`in`.models.CompanySyncModel
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.settings.adapters.SyncAdapter
import app.sellador.`in`.settings.interfaces.IAdapterClickListener
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import com.facebook.drawee.backends.pipeline.Fresco
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_sync_status.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SyncStatusActivity : BaseActivity() {

    var isRefreshAllowed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco must be initialized before any of its views are inflated, so this call has to
        // come before setContentView.
        Fresco.initialize(this)
        setContentView(R.layout.activity_sync_status)
        init()
    }

    fun init() {
        callCompanySummary()
        iv_back.setOnClickListener {
            onBackPressed()
        }

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The swipe spinner is stopped at once because callCompanySummary shows its own
                // progress dialog for the wait.
                refreshLayout.isRefreshing = false
                callCompanySummary()
            }
        })
    }

    private fun callCompanySummary() {
        mProgressBarDialog.showProgressBar(this)
        val params: HashMap<String, Any?> = HashMap()
        // Calling toString on a null read would give the text "null", not an empty string.
        params[ApiRequestParams.MOBILEDEVICEID] = iSharedPreference.getString(SharedPreferenceKeys.mobileDeviceId,
            ""
        ).toString()
        // The user id is URL-encoded, so a value such as "a b@c" is sent as "a+b%40c".
        params[ApiRequestParams.USERID] = URLEncoder.encode(iSharedPreference.getString(SharedPreferenceKeys.USERID, "")!!, "UTF-8")
        val call = RestClient.getRestService(this).getCompanySummary(params)
        call.enqueue(object : Callback<CompanySummaryModel> {
            override fun onResponse(call: Call<CompanySummaryModel>, response: Response<CompanySummaryModel>) {
                // Only status 200 is treated as success, so any other status goes to the else
                // branch, even another 2xx.
                if (response.code() == 200) {
                    val responseModel = response.body()!!
                    refreshLayout.isRefreshing = false;
                    mProgressBarDialog.dismisProgressBar()
                    if (!responseModel.isError) {
                        // Each successful refresh builds a new layout manager and adapter, so the
                        // list shows only the latest response.
                        rv_status!!.layoutManager = LinearLayoutManager(
                            this@SyncStatusActivity
                        )
                        val syncAdapter = SyncAdapter(this@SyncStatusActivity, responseModel.model as ArrayList<CompanySyncModel>,
                            object : IAdapterClickListener {
                                override fun onItemClick(position: Int) {

                                }
                            })

                        rv_status!!.adapter = syncAdapter
                    } else {
                        mCommonMethod.showToast(responseModel.errorMessage.toString())
                    }
                } else {
                    refreshLayout.isRefreshing = false
                    mProgressBarDialog.dismisProgressBar()
                    mCommonMethod.showToast(response.message())
                }

            }

            // Network errors and response conversion errors arrive here, and the throwable's
            // message is shown as it is.
            override fun onFailure(call: Call<CompanySummaryModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                refreshLayout.isRefreshing = false;
                mCommonMethod.showToast(t.message.toString())
            }

        })
    }
}
