/*
 * Shows the settings screen: a vertical list of entries, a logout button and a back button. init
 * builds the entry list, hiding the profile and password entries for demo users, and routes each
 * tap by matching the entry's title. Logout goes through a confirmation dialog and then a logout
 * request. Every outcome of that request ends in sessionOut, which wipes stored preferences except
 * a few values it carries over and then opens ChooseUserTypeActivity.
 */
package app.sellador.`in`.activities

import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import app.sellador.`in`.R
import app.sellador.`in`.dialogs.ChangePasswordDialog
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.settings.adapters.SettingsAdapter
import app.sellador.`in`.settings.interfaces.IAdapterClickListener
import app.sellador.`in`.settings.models.SettingsModel
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys

import com.facebook.drawee.backends.pipeline.Fresco

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_setting.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco is initialized before setContentView because Fresco must be set up before any of
        // its views are inflated.
        Fresco.initialize(this)
        setContentView(R.layout.activity_setting)
        init()
    }

    private fun init() {
        rv_setting.layoutManager = LinearLayoutManager(this)

        // The order of adds is the display order: five entries for a regular user, and three
        // (help, about, sync status) for a demo user.
        val list = ArrayList<SettingsModel>()

        // isDemoUser defaults to false, so a missing flag is treated as a regular user.
        if (iSharedPreference.getBoolean(SharedPreferenceKeys.isDemoUser, false) == false) {
            list.add(SettingsModel(resources.getString(R.string.list_user_profile),"",0))
            list.add(SettingsModel(resources.getString(R.string.list_change_password),"",0))
        }

        list.add(SettingsModel(resources.getString(R.string.list_help),"",0))
        list.add(SettingsModel(resources.getString(R.string.list_about),"",0))
        list.add(SettingsModel(resources.getString(R.string.list_sync_status),"",0))

        val listener = object : IAdapterClickListener {
            override fun onItemClick(postion: Int) {
                // Taps are matched by title, not by position, because the demo case drops the
                // first two entries. For a demo user, position 0 is Help, and this check still
                // routes it correctly. Titles are compared against the same string resources used
                // to build the list.
                if (list[postion].title == resources.getString(R.string.list_user_profile)) {
                    mCommonMethod.startActivity(this@SettingActivity, UserProfileActivity::class.java)
                } else if (list[postion].title == resources.getString(R.string.list_help)) {
                    mCommonMethod.startActivity(this@SettingActivity, HelpActivity::class.java)
                } else if (list[postion].title == resources.getString(R.string.list_about)) {
                    mCommonMethod.startActivity(this@SettingActivity, AboutActivity::class.java)
                } else if (list[postion].title == resources.getString(R.string.list_sync_status)) {
                    mCommonMethod.startActivity(this@SettingActivity, SyncStatusActivity::class.java)
                } else if (list[postion].title == resources.getString(R.string.list_change_password)) {
                    // Change password opens a dialog over this screen instead of starting an
                    // activity.
                    val changePasswordDialog = ChangePasswordDialog(
                        this@SettingActivity, R.style.Dialog_Base
                    )
                    changePasswordDialog.show()
                }
            }
        }

        val adapter = SettingsAdapter(this, list, listener)
        rv_setting.adapter = adapter

        // Logout is reached only through the confirmation in showAlert.
        btn_logout.setOnClickListener { showAlert() }

        iv_back.setOnClickListener { onBackPressed() }
    }

    /**
     * Sends the device id and user id read from preferences to the logout endpoint while a
     * progress dialog is shown.
     */
    private fun logout() {
        mProgressBarDialog.showProgressBar(this)
        var hashMap = HashMap<String, Any>()
        hashMap[ApiRequestParams.MOBILEDEVICEID] =
            iSharedPreference.getString(SharedPreferenceKeys.mobileDeviceId, "").toString()
        hashMap[ApiRequestParams.USERID] = iSharedPreference.getString(SharedPreferenceKeys.USERID, "")!!
        RestClient.getRestService(this)
            .logout(hashMap)
            .enqueue(object : Callback<BaseModel?> {
                override fun onResponse(call: Call<BaseModel?>, response: Response<BaseModel?>) {
                    // On a 200 the local session is cleared whether isError is true or false.
                    // Other status codes also clear the local session.
                    when (response.code()) {
                        200 -> {
                            val baseModel: BaseModel? = response.body()
                            mProgressBarDialog.dismisProgressBar()
                            // The server's errorMessage is shown as a toast only when isError is
                            // false.
                            if (!baseModel!!.isError) {
                                mCommonMethod.showToast(baseModel.errorMessage)
                                sessionOut()
                            } else {
                                sessionOut()
                            }
                        }
                        else -> {
                            mProgressBarDialog.dismisProgressBar()
                            sessionOut()
                        }
                    }
                }

                // A network failure also logs the user out locally.
                override fun onFailure(call: Call<BaseModel?>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    sessionOut()
                }
            })
    }

    /**
     * Reads the FCM token, install date and rated flag before clearPrefernce, because the clear
     * would erase them. They are written back afterwards so they survive logout.
     */
    private fun sessionOut() {
        var strFirebaseToken = iSharedPreference.getString(SharedPreferenceKeys.FCMTOKEN, "")
        var longKey = iSharedPreference.getLong(SharedPreferenceKeys.appInstalledDate, 0)
        var boolIsRated = iSharedPreference.getBoolean(SharedPreferenceKeys.isRated, false)
        iSharedPreference.clearPrefernce()
        // SHOULDDISPLAYSCREEN goes back to true, so the next SplashActivity launch asks the
        // welcome-screen endpoint again. The remaining flags reset the user to a logged-out,
        // non-demo state with an empty APPFILTER.
        iSharedPreference.setBoolean(SharedPreferenceKeys.SHOULDDISPLAYSCREEN, true)
        iSharedPreference.setBoolean(SharedPreferenceKeys.isDemoUser, false)
        iSharedPreference.setString(SharedPreferenceKeys.APPFILTER, "")
        // getLong defaults to 0, so an unset install date is restored as 0.
        iSharedPreference.setLong(SharedPreferenceKeys.appInstalledDate, longKey!!)
        iSharedPreference.setString(SharedPreferenceKeys.FCMTOKEN, strFirebaseToken.toString())
        iSharedPreference.setBoolean(SharedPreferenceKeys.ISLOGGEDIN, false)
        iSharedPreference.setBoolean(SharedPreferenceKeys.isRated, boolIsRated!!)
        mCommonMethod.startActivityWithNewBase(this, ChooseUserTypeActivity::class.java)
    }

    private fun showAlert(){
        val alertDialogBuilder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        alertDialogBuilder.setTitle(resources.getString(R.string.app_name))
        alertDialogBuilder.setMessage(resources.getString(R.string.logout_alert))

        // Not cancelable: the dialog closes only through OK or Cancel, and only OK calls logout.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton(
            resources.getString(R.string.ok)
        ) { dialog, which -> logout() }

        // Cancel has an empty handler, so the dialog simply closes and nothing changes.
        alertDialogBuilder.setNegativeButton(resources.getString(R.string.cancel)) { arg0, arg1 ->
        }

        alertDialogBuilder.show()
    }

}
