/*
 * Fetches the notification list over Retrofit when the screen opens and again on each
 * pull-to-refresh, then shows it in rv_notification or switches to the cl_no_data_found panel.
 * Both triggers call callNotificationAlerts, which shows the inherited progress dialog, builds the
 * request map and enqueues the call. Its callback first stops the dialog and the swipe spinner,
 * then branches on the HTTP code and on the body's isError flag. A successful load installs a new
 * layout manager and adapter, so each refresh replaces the list rather than adding to it.
 */
package app.sellador.`in`.activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sellador.`in`.R
import app.sellador.`in`.models.RxEvent
import app.sellador.`in`.notifications.adapter.NotificationAdapter
import app.sellador.`in`.notifications.models.NotificationModel
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.settings.interfaces.IAdapterClickListener
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.RxBus
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_notification.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lists the user's notifications. Each load also publishes the unread count, which HomePage
 * shows on its notification badge.
 */
class NotificationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        iv_back.setOnClickListener {
            onBackPressed()
        }

        // The first load starts here; its callback touches refreshLayout and the list views, which
        // setContentView has already created.
        callNotificationAlerts()

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The swipe spinner is stopped right away, and the progress dialog shows loading
                // while callNotificationAlerts runs.
                refreshLayout.isRefreshing = false
                callNotificationAlerts()
            }
        })
    }

    /**
     * Sends the same request as HomePage.callNotificationAlerts: up to 100 notifications from
     * serial number 0.
     */
    private fun callNotificationAlerts() {
        mProgressBarDialog.showProgressBar(this)
        val map: MutableMap<String?, Any?> = HashMap()
        // A missing token is sent as an empty string; the other three values are the same on every
        // call.
        map[ApiRequestParams.USERTOKEN] = iSharedPreference.getString(SharedPreferenceKeys.USERTOKEN, "").toString()
        map[ApiRequestParams.LOGINTYPE] = true
        map[ApiRequestParams.FROMSRNO] = 0
        map[ApiRequestParams.GETTOP] = 100
        RestClient.getRestService(this).getNotificationAlertForUser(map).enqueue(object :
            Callback<NotificationModel> {
            override fun onResponse(call: Call<NotificationModel>, response: Response<NotificationModel>) {
                mProgressBarDialog.dismisProgressBar()
                refreshLayout.isRefreshing = false
                // Only a 200 status is handled; any other code leaves the list or no-data panel
                // exactly as the previous load set it.
                if (response.code() == 200) {
                    // A 200 response is expected to carry a body, which is asserted non-null here.
                    val responseModel = response.body()!!
                    if (!responseModel.isError) {
                        // The count is published before the list is checked, so an empty list
                        // still updates the badge with the server's unread count.
                        RxBus.publish(RxEvent.NotificationCount(responseModel.model.unreadNotifications))
                        // An empty list switches to the no-data panel instead of the list.
                        if (responseModel.model.data.isNotEmpty()) {
                            rv_notification.visibility = View.VISIBLE
                            cl_no_data_found.visibility = View.GONE
                            rv_notification.layoutManager = LinearLayoutManager(this@NotificationActivity)
                            // The adapter gets its own ArrayList copy of the response data.
                            rv_notification.adapter = NotificationAdapter(
                                this@NotificationActivity,
                                ArrayList(responseModel.model.data),
                                object : IAdapterClickListener {
                                    override fun onItemClick(position: Int) {

                                    }
                                })
                        } else {
                            rv_notification.visibility = View.GONE
                            cl_no_data_found.visibility = View.VISIBLE
                        }
                    } else {
                        // A server-side error keeps the earlier list state on screen and only
                        // shows its message.
                        mCommonMethod.showToast(responseModel.errorMessage.toString())
                    }
                }
            }

            // On a network failure the list is hidden and the no-data panel is shown, with a
            // toast.
            override fun onFailure(call: Call<NotificationModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                refreshLayout.isRefreshing = false
                // A null message is shown as the text null, since toString is called on the
                // nullable value.
                mCommonMethod.showToast(t.message.toString())
                rv_notification.visibility = View.GONE
                cl_no_data_found.visibility = View.VISIBLE
            }
        })
    }
}
