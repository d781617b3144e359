/*
 * Fetches the signed-in user's profile and shows it as a fixed list of label and value rows, with
 * a no-data panel as the fallback. The request runs once in onCreate and again on each
 * swipe-to-refresh, and both paths go through callUserProfile. That method shows a progress
 * dialog, sends only the URL-encoded stored user id, and handles the asynchronous result. A
 * non-empty result fills a SettingsAdapter from the first profile entry. An empty result, a
 * non-200 status or a failure hides the list and shows the no-data panel instead.
 */
package app.sellador.`in`.activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sellador.`in`.R
import app.sellador.`in`.models.UserProfileModel
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.settings.adapters.SettingsAdapter
import app.sellador.`in`.settings.interfaces.IAdapterClickListener
import app.sellador.`in`.settings.models.SettingsModel
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_user_profile.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserProfileActivity : BaseActivity() {

    var isRefreshAllowed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)

        iv_back.setOnClickListener {
            onBackPressed()
        }

        callUserProfile()

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The swipe spinner is cleared before the request because callUserProfile shows
                // its own progress dialog for the wait.
                refreshLayout.isRefreshing = false
                callUserProfile()

            }
        })
    }

    private fun callUserProfile() {
        mProgressBarDialog.showProgressBar(this);

        val params: HashMap<String, Any?> = HashMap()
        // Unlike the sync screen, this request carries only the user id, encoded so that a value
        // like "a b@c" is sent as "a+b%40c".
        params[ApiRequestParams.USERID] = URLEncoder.encode(iSharedPreference.getString(SharedPreferenceKeys.USERID, "")!!, "UTF-8")

        val callUserProfile = RestClient.getRestService(this).getUserProfile(params)
        callUserProfile.enqueue(object : Callback<UserProfileModel> {
            override fun onResponse(call: Call<UserProfileModel>, response: Response<UserProfileModel>) {
                // Only a 200 response updates the screen. The progress dialog and spinner are
                // dismissed on every status.
                if (response.code() == 200) {
                    val responseModel = response.body()!!
                    mProgressBarDialog.dismisProgressBar()
                    refreshLayout.isRefreshing = false

                    // Only the first entry of the model list is read, and any further entries are
                    // ignored.
                    if (responseModel.model.isNotEmpty()) {
                        rv_user_Profile.visibility = View.VISIBLE
                        cl_no_data_found.visibility = View.GONE
                        // The adapter is rebuilt on each refresh, so the rows always reflect the
                        // latest response and are not added to the old ones.
                        rv_user_Profile!!.layoutManager = LinearLayoutManager(this@UserProfileActivity)
                        // The rows are built in a fixed order: name, email, roles, phone number
                        // and company, and the adapter shows them in that order.
                        val listSettings: ArrayList<SettingsModel> = ArrayList()
                        listSettings.add(SettingsModel(resources.getString(R.string.list_name), responseModel.model[0].name, 1))
                        // The email row and the phone row also pass a verified flag as a fourth
                        // argument, while the other three rows leave it out.
                        listSettings.add(
                            SettingsModel(
                                resources.getString(R.string.list_email_address),
                                responseModel.model[0].email,
                                1, responseModel.model[0].emailVerified
                            )
                        )
                        listSettings.add(SettingsModel(resources.getString(R.string.list_roles), responseModel.model[0].roles, 1))
                        listSettings.add(
                            SettingsModel(
                                resources.getString(R.string.list_phone_number),
                                responseModel.model[0].phoneNumber.toLong().toString(), 1,
                                responseModel.model[0].isMobileNoVerified
                            )
                        )
                        listSettings.add(SettingsModel(resources.getString(R.string.list_company), responseModel.model[0].company, 1))

                        // The click listener is empty, so tapping a row does nothing.
                        val settingsAdapter = SettingsAdapter(this@UserProfileActivity, listSettings, object : IAdapterClickListener {
                            override fun onItemClick(position: Int) {

                            }
                        })
                        rv_user_Profile!!.adapter = settingsAdapter
                    } else {
                        // An empty profile list is shown the same way as a failed load, with the
                        // list hidden and the no-data panel visible.
                        rv_user_Profile.visibility = View.GONE
                        cl_no_data_found.visibility = View.VISIBLE
                    }
                } else {
                    // A non-200 status shows the no-data panel without a toast, while onFailure
                    // below also shows a toast with the error message.
                    mProgressBarDialog.dismisProgressBar()
                    refreshLayout.isRefreshing = false
                    rv_user_Profile.visibility = View.GONE
                    cl_no_data_found.visibility = View.VISIBLE
                }
            }

            // Transport or parsing failures come here, and they both show a toast and switch to
            // the no-data panel.
            override fun onFailure(call: Call<UserProfileModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                refreshLayout.isRefreshing = false
                mCommonMethod.showToast(t.message.toString())
                rv_user_Profile.visibility = View.GONE
                cl_no_data_found.visibility = View.VISIBLE
            }

        })
    }
}
