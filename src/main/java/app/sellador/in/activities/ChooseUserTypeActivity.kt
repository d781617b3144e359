/*
 * Offers two ways in: a regular login through LoginActivity, or a guest demo session that skips
 * credentials. For the guest path, callDemoLogin requests the demo account over Retrofit and
 * stores the reply in mBaseModel. parseLoginResponse then rebuilds the login details as a typed
 * LoginModel and writes the session into shared preferences. Last, it opens HomePage as a new base
 * screen. Both parse methods read mBaseModel, so they can run only after a successful response has
 * assigned it.
 */
package app.sellador.`in`.activities

import android.os.Bundle
import android.view.View

import app.sellador.`in`.R
import app.sellador.`in`.models.AllCompanyConfig
import app.sellador.`in`.models.DefaultCompanyConfig
import app.sellador.`in`.models.DemoUserLoginModel
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.models.ReloadModelBean
import app.sellador.`in`.models.ReloadUserDetailsModel
import app.sellador.`in`.models.UserModelBean
import app.sellador.`in`.menu.models.MenuModelBean
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Constants
import app.sellador.`in`.utils.Logger

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_user_choose.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChooseUserTypeActivity : BaseActivity() {
    /**
     * Holds the demo login reply. Because it is lateinit, reading it before onResponse assigns it
     * on a 200 reply throws, so every parse step must run after that point.
     */
    lateinit var mBaseModel: DemoUserLoginModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_choose)
        tv_continue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Users with their own account leave this screen for LoginActivity, and no network
                // call is made here.
                mCommonMethod.startActivityWithNewBase(this@ChooseUserTypeActivity, LoginActivity::class.java)
            }
        })
        tv_continue_Guest_user.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callDemoLogin()
            }
        })
    }

    private fun callDemoLogin() {
        // The progress bar is shown before the request. Each callback path (failure, 200, or any
        // other code) dismisses it, so a new branch added here must dismiss it too.
        mProgressBarDialog.showProgressBar(this)
        RestClient.getRestService(this).callDemoLoginUser(Constants.demoLoginURL).enqueue(object : Callback<DemoUserLoginModel> {
            override fun onFailure(call: Call<DemoUserLoginModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                mCommonMethod.showToast("${t.message}")
            }

            override fun onResponse(call: Call<DemoUserLoginModel>, response: Response<DemoUserLoginModel>) {
                // Only status 200 counts as success. Any other code, for example 401 or 500, just
                // dismisses the progress bar with no message. After a 200, the flow goes on only
                // when isError equals false; any other value leaves the user on this screen
                // silently.
                if (response.code() == 200) {
                    mBaseModel = response.body()!!
                    mProgressBarDialog.dismisProgressBar()
                    if (mBaseModel.isError == false) {
                        parseLoginResponse()
                    }
                } else {
                    mProgressBarDialog.dismisProgressBar()
                }
            }
        })
    }


    private fun parseReloadResponse() {
        val mUserModelBean: UserModelBean = Gson().fromJson(JsonParser().parse(Gson().toJson(mBaseModel.model.loginDetails)), UserModelBean::class.java)
        val mAllCompanyConfig: List<AllCompanyConfig> = Gson().fromJson(JsonParser().parse(Gson().toJson(mBaseModel.model.companyWiseConfigDetails)), object : TypeToken<List<AllCompanyConfig>>() {}.type)
        val mDefaultCompanyConfig: List<DefaultCompanyConfig> = Gson().fromJson(JsonParser().parse(Gson().toJson(mBaseModel.model.configDetails)), object : TypeToken<List<DefaultCompanyConfig>>() {}.type)
        val mMenu: List<MenuModelBean> = Gson().fromJson(JsonParser().parse(Gson().toJson(mBaseModel.model.menu)), object : TypeToken<List<MenuModelBean>>() {}.type)
        val mReloadModelBean: ReloadModelBean = ReloadModelBean(mAllCompanyConfig, mDefaultCompanyConfig, mMenu, mUserModelBean)
        val mReloadUserModel = ReloadUserDetailsModel(mBaseModel.errorMessage, mBaseModel.isError, mBaseModel.isWarning, mReloadModelBean)
        Logger.logV("ReloadModel is:::" + mReloadUserModel)

    }

    private fun parseLoginResponse() {
        // loginDetails is turned into JSON and parsed back into UserModelBean. Whatever runtime
        // shape the converter gave that field therefore becomes a typed bean with the same field
        // names.
        val mUserModelBean: UserModelBean = Gson().fromJson(JsonParser().parse(Gson().toJson(mBaseModel.model.loginDetails)), UserModelBean::class.java)
        val mLoginModel: LoginModel = LoginModel(mBaseModel.errorMessage, mBaseModel.isError, mBaseModel.isWarning, mUserModelBean)
        if (!mLoginModel.isError) {
            // The session values are all written before navigation. USERDATA holds the whole
            // LoginModel as JSON, USERTOKEN holds the token, and isDemoUser marks the session as a
            // guest one.
            iSharedPreference.setBoolean(SharedPreferenceKeys.ISLOGGEDIN, true)
            iSharedPreference.setString(SharedPreferenceKeys.USERDATA, Gson().toJson(mLoginModel).toString())
            iSharedPreference.setString(SharedPreferenceKeys.USERTOKEN, mLoginModel.model.token)
            iSharedPreference.setString(SharedPreferenceKeys.UserName, mLoginModel.model.firstName)
            iSharedPreference.setString(SharedPreferenceKeys.PROFILEPIC, mLoginModel.model.companyLogo)
            iSharedPreference.setBoolean(SharedPreferenceKeys.SHOULDDISPLAYSCREEN, false)
            iSharedPreference.setBoolean(SharedPreferenceKeys.ISMOBILEVERIFY, true)
            iSharedPreference.setBoolean(SharedPreferenceKeys.isDefaultCompanySelected, true)
            iSharedPreference.setBoolean(SharedPreferenceKeys.isDemoUser, true)
            // The id is stored through a string template. A value of 12 becomes "12", and a null
            // id becomes the text "null".
            iSharedPreference.setString(SharedPreferenceKeys.COMPANYID, "${mLoginModel.model.defaultCompanyId}")
            if (mLoginModel.model.defaultCompanyId == null || mLoginModel.model.defaultCompanyId != 0) {
                iSharedPreference.setBoolean(SharedPreferenceKeys.isDefaultCompanySelected, true)
            }
            iSharedPreference.setString(SharedPreferenceKeys.USERID, mLoginModel.model.strUserId)
            // HomePage starts only after every preference above has been written, so it can read
            // the session as soon as it opens.
            mCommonMethod.startActivityWithNewBase(this@ChooseUserTypeActivity, HomePage::class.java)
        } else {
            mCommonMethod.showToast("${mLoginModel.errorMessage}")
        }
    }
}
