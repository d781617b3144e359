/*
 * Runs the sign-in screen. It checks the typed email and password, posts them with the device id
 * and push token to the login endpoint, and on success writes session data to shared preferences
 * before opening mobile verification, company selection or the home page. A demo path fetches a
 * demo account response, reshapes it into the regular login model and stores the same keys. A
 * forgot-password dialog sends an email address to a reset endpoint. The isAPIRunning and
 * isDialogOpen flags and forgotpasswordEmail are shared by the callbacks and by instance-state
 * save and restore, so an open dialog or a pending reset request can be rebuilt after the activity
 * is recreated.
 */
package app.sellador.`in`.activities

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import app.sellador.`in`.R
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.models.DemoUserLoginModel
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.models.UserModelBean
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Constants

import com.google.gson.Gson
import com.google.gson.JsonParser

import java.util.HashMap
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : BaseActivity() {
    var regularExpressionForEmail = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}")
    /**
     * The lookaheads require at least one lowercase letter, one uppercase letter, one digit and
     * one of @$#^!%*?&, and the whole value must be 8 or more of those characters. "Abcdefg1"
     * fails because it has no symbol, and "Abcdef1!" passes.
     */
    var regularExpressionForPassword = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@\$#^!%*?&])[A-Za-z\\d@\$#^!%*?&]{8,}\$")
    /**
     * Written to the saved-state bundle so onRestoreInstanceState can tell that a request was
     * pending when the activity was destroyed.
     */
    var isAPIRunning: Boolean = false
    var isDialogOpen: Boolean = false
    /**
     * Holds the reset email across the dialog, its text watcher, the reset callback and state save
     * and restore. It is cleared only after a successful reset response.
     */
    var forgotpasswordEmail: String = ""
    /**
     * Assigned in callDemoLogin just before parseLoginResponse reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBaseModel: DemoUserLoginModel

    // Converts a dp value to pixels using the system display density
    val Float.toPx: Int
        get() {
            // The result is truncated by toInt. For example, 16f at density 2.0 gives 32, and 1.5f
            // at density 1.5 gives 2.25, which becomes 2.
            val r = Resources.getSystem()
            val scaleFactor = r.displayMetrics.density
            return (this * scaleFactor).toInt()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Must follow setContentView, because init looks up views in activity_login.
        init()
    }

    fun init() {
        // The ANDROID_ID is stored on every launch and later read back by callApi as the device id
        // sent with the login.
        iSharedPreference.setString(SharedPreferenceKeys.mobileDeviceId, Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID))
        findViewById<View>(R.id.btn_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The checks run in order and return at the first failure, so each tap shows at
                // most one toast: empty email, then malformed email, then empty password, then
                // weak password.
                if ((findViewById<View>(R.id.et_email_address) as EditText).text.trim() == "" || (findViewById<View>(R.id.et_email_address) as EditText).text.trim().toString().length == 0) {
                    mCommonMethod.showToast(resources.getString(R.string.required_email_address))
                    return
                }

                if (!regularExpressionForEmail.matcher((findViewById<View>(R.id.et_email_address) as EditText).text.trim().toString()).matches()) {
                    mCommonMethod.showToast(resources.getString(R.string.invalid_email_address))
                    return
                }

                if ((findViewById<View>(R.id.et_password) as EditText).text.trim() == "" || (findViewById<View>(R.id.et_password) as EditText).text.trim().toString().length == 0) {
                    mCommonMethod.showToast(resources.getString(R.string.required_password))
                    return
                }
                // The length check and the regex's {8,} both reject fewer than 8 characters, so a
                // short password gets the same password_validation message as a password with no
                // symbol.
                if ((findViewById<View>(R.id.et_password) as EditText).text.trim().toString().length < 8 || !regularExpressionForPassword.matcher((findViewById<View>(R.id.et_password) as EditText).text.toString().trim())
                        .matches()) {
                    mCommonMethod.showToast(resources.getString(R.string.password_validation))
                    return
                }
                callApi()
            }
        })
        findViewById<View>(R.id.tv_forgot_password).setOnClickListener { openForgotPasswordDialog() }
        // A user already marked as logged in skips the form. They go to HomePage if their mobile
        // is verified and to VerifyMobileActivity otherwise. The click listeners are attached
        // before this redirect.
        if (iSharedPreference.getBoolean(SharedPreferenceKeys.ISLOGGEDIN, false) == true) {
            if (iSharedPreference.getBoolean(SharedPreferenceKeys.ISMOBILEVERIFY, false) == true)
                mCommonMethod.startActivityWithNewBase(this, HomePage::class.java)
            else
                mCommonMethod.startActivityWithNewBase(this, VerifyMobileActivity::class.java)
        }

        findViewById<View>(R.id.tv_demo_user).setOnClickListener { callDemoLogin() }
    }

    /**
     * Sends the raw, untrimmed field text. The server's answer decides the next screen.
     */
    fun callApi() {
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, String>()
        map.put(ApiRequestParams.USERNAME, (findViewById<View>(R.id.et_email_address) as EditText).text.toString())
        map.put(ApiRequestParams.PASSWORD, (findViewById<View>(R.id.et_password) as EditText).text.toString())
        map.put(ApiRequestParams.MOBILEDEVICEID, iSharedPreference.getString(SharedPreferenceKeys.mobileDeviceId, "").toString())
        map.put(ApiRequestParams.FCMMOBILETOKEN, iSharedPreference.getString(SharedPreferenceKeys.FCMTOKEN, "").toString())
        // Set before enqueue so that a state save during the call records the pending request.
        isAPIRunning = true;
        var call = RestClient.getRestService(this).loginUser(map);
        call.enqueue(object : Callback<LoginModel> {
            override fun onResponse(call: Call<LoginModel>, response: Response<LoginModel>) {
                mProgressBarDialog.dismisProgressBar()
                isAPIRunning = false
                // Only HTTP 200 is handled. Any other code just hides the progress bar and shows
                // no message.
                if (response.code() == 200) {
                    val responseObject = response.body()!!
                    if (!responseObject.isError) {
                        iSharedPreference.setBoolean(SharedPreferenceKeys.ISLOGGEDIN, true)
                        // The whole response is stored as JSON under USERDATA, alongside the
                        // individual fields stored below.
                        iSharedPreference.setString(SharedPreferenceKeys.USERDATA, Gson().toJson(responseObject).toString())
                        iSharedPreference.setString(SharedPreferenceKeys.USERTOKEN, responseObject?.model?.token ?: "")
                        iSharedPreference.setString(SharedPreferenceKeys.UserName, responseObject?.model?.firstName ?: "")
                        iSharedPreference.setString(SharedPreferenceKeys.PROFILEPIC, responseObject?.model?.companyLogo ?: "")
                        iSharedPreference.setBoolean(SharedPreferenceKeys.SHOULDDISPLAYSCREEN, false)
                        // Kotlin's toString on a null id stores the text "null".
                        iSharedPreference.setString(SharedPreferenceKeys.COMPANYID, responseObject?.model?.defaultCompanyId.toString())

                        // The flag is set to true when the id is null or nonzero. An id of 0
                        // leaves the stored flag untouched, so the check at the HomePage branch
                        // below then sees whatever value was saved before.
                        if (responseObject?.model?.defaultCompanyId == null || responseObject?.model?.defaultCompanyId != 0)
                            iSharedPreference.setBoolean(SharedPreferenceKeys.isDefaultCompanySelected, true)

                        iSharedPreference.setString(SharedPreferenceKeys.USERID, responseObject?.model?.strUserId ?: "")

                        // When OTP is required, ISMOBILEVERIFY is left unchanged and the user is
                        // sent to verification. Otherwise the mobile is marked verified, and the
                        // company flag picks HomePage or SelectCompanyActivity.
                        if (responseObject?.model?.isOTPAuthenticationRequired == true) {
                            mCommonMethod.startActivityWithNewBase(this@LoginActivity, VerifyMobileActivity::class.java)
                        } else {
                            iSharedPreference.setBoolean(SharedPreferenceKeys.ISMOBILEVERIFY, true)
                            if (iSharedPreference.getBoolean(SharedPreferenceKeys.isDefaultCompanySelected, false) == true)
                                mCommonMethod.startActivityWithNewBase(this@LoginActivity, HomePage::class.java)
                            else
                                mCommonMethod.startActivityWithNewBase(this@LoginActivity, SelectCompanyActivity::class.java)
                        }
                    } else {
                        // isError in a 200 body means a rejected login, and the server's
                        // errorMessage is shown as a toast.
                        mCommonMethod.showToast(responseObject.errorMessage.toString())
                    }
                }
            }

            override fun onFailure(call: Call<LoginModel>, t: Throwable) {
                isAPIRunning = false
                mProgressBarDialog.dismisProgressBar()
                mCommonMethod.showToast(t.message.toString())
            }
        });
    }

    private fun openForgotPasswordDialog() {
        // Set as the dialog opens so onSaveInstanceState saves the reset email instead of the
        // login fields.
        isDialogOpen = true
        val builder = AlertDialog.Builder(this@LoginActivity, R.style.AlertDialogCustom)
        val inflater = this@LoginActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view_layout = inflater.inflate(R.layout.view_forgot_password_dialog, null)
        builder.setView(view_layout)

        // Pre-fills the field when the dialog is reopened after a restore or after an earlier
        // attempt.
        if (forgotpasswordEmail.length > 0)
            (view_layout.findViewById<View>(R.id.et_forgot_password) as EditText).text = Editable.Factory.getInstance().newEditable(forgotpasswordEmail)

        // The AlertDialog button closes the dialog on tap, so a validation failure shows a toast
        // but the user must open the dialog again.
        builder.setPositiveButton(resources.getString(R.string.send)) { di, i ->
            val et_forgot_password = (view_layout.findViewById<View>(R.id.et_forgot_password) as EditText).text.toString().trim()
            isDialogOpen = false
            if (et_forgot_password.trim().toString() == "") {
                mCommonMethod.showToast(resources.getString(R.string.required_email_address))
            } else if (!regularExpressionForEmail.matcher(et_forgot_password).matches()) {
                mCommonMethod.showToast(resources.getString(R.string.invalid_email_address))
            } else {
                forgotpasswordEmail = et_forgot_password
                callForgotPasswordApi(et_forgot_password)
            }
        }

        builder.setNegativeButton(resources.getString(R.string.cancel)) { dialog, whichButton ->
            isDialogOpen = false
        }
        builder.show()
        (view_layout.findViewById<View>(R.id.et_forgot_password) as EditText).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                forgotpasswordEmail = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
    }

    private fun callForgotPasswordApi(input: String) {
        mProgressBarDialog.showProgressBar(this)
        isAPIRunning = true;
        var call = RestClient.getRestService(this).forgotpassword(input)
        call.enqueue(object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                mProgressBarDialog.dismisProgressBar()
                isAPIRunning = false
                // On 200 the message in errorMessage is shown as a toast whether or not it reports
                // an error, and the stored email is cleared so the next dialog opens empty.
                if (response.code() == 200) {
                    var responseObject = response.body()!!
                    forgotpasswordEmail = ""
                    mCommonMethod.showToast(responseObject.errorMessage)
                }
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                isAPIRunning = false
                mCommonMethod.showToast(t.message.toString())
            }
        });
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(resources.getString(R.string.is_api_running), isAPIRunning)
        outState.putBoolean(resources.getString(R.string.is_dialog_open), isDialogOpen)
        // An open dialog saves only the reset email, and the login fields are saved only when no
        // dialog is open. The bundle keys come from string resources, so both methods must use the
        // same resource ids.
        if (isDialogOpen) {
            outState.putString(resources.getString(R.string.forget_email), forgotpasswordEmail)
        } else {
            outState.putString(resources.getString(R.string.email), (findViewById<EditText>(R.id.et_email_address)).text.toString())
            outState.putString(resources.getString(R.string.password), (findViewById<EditText>(R.id.et_password)).text.toString())
        }
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // When both flags were saved as true, the reset request is sent again with the saved email
        // and no dialog is shown. When only the dialog flag was true, the dialog reopens
        // pre-filled. Otherwise the login fields are refilled.
        if (savedInstanceState.getBoolean(resources.getString(R.string.is_dialog_open))) {
            if (savedInstanceState.getBoolean(resources.getString(R.string.is_api_running))) {
                forgotpasswordEmail = savedInstanceState.getString(resources.getString(R.string.forget_email)).toString()
                callForgotPasswordApi(forgotpasswordEmail)
            } else {
                forgotpasswordEmail = savedInstanceState.getString(resources.getString(R.string.forget_email)).toString()
                openForgotPasswordDialog()
            }
        } else {
            (findViewById<EditText>(R.id.et_email_address)).text= Editable.Factory.getInstance().newEditable(savedInstanceState.getString(resources.getString(R.string.email)))

            (findViewById<EditText>(R.id.et_password)).text= Editable.Factory.getInstance().newEditable(savedInstanceState.getString(resources.getString(R.string.password)))
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    private fun callDemoLogin() {
        mProgressBarDialog.showProgressBar(this)
        // This path does not set isAPIRunning, so a demo request in flight is not restored after
        // recreation.
        RestClient.getRestService(this).callDemoLoginUser(Constants.demoLoginURL).enqueue(object : Callback<DemoUserLoginModel> {
            override fun onResponse(call: Call<DemoUserLoginModel>, response: Response<DemoUserLoginModel>) {
                if (response.code() == 200) {
                    mBaseModel = response.body()!!
                    mProgressBarDialog.dismisProgressBar()
                    parseLoginResponse()
                } else {
                    // A non-200 demo response closes the progress bar silently.
                    mProgressBarDialog.dismisProgressBar()
                }
            }

            override fun onFailure(call: Call<DemoUserLoginModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                mCommonMethod.showToast(t.message.toString())
            }

        })
    }

    private fun parseLoginResponse() {
        val jsonParser = JsonParser()
        // loginDetails is serialized to a JSON tree and then read back as a UserModelBean, so the
        // demo payload is converted into the same model type that the regular login stores.
        val commentObject = jsonParser.parse(Gson().toJson(mBaseModel.model.loginDetails))
        val model = LoginModel(
                mBaseModel.errorMessage,
                mBaseModel.isError,
                mBaseModel.isWarning,
                Gson().fromJson(commentObject, UserModelBean::class.java))
        if (!model.isError) {
            iSharedPreference.setBoolean(SharedPreferenceKeys.ISLOGGEDIN, true)
            iSharedPreference.setString(SharedPreferenceKeys.USERDATA, Gson().toJson(model).toString())
            iSharedPreference.setString(SharedPreferenceKeys.USERTOKEN, model?.model?.token ?: "")
            iSharedPreference.setString(SharedPreferenceKeys.UserName, model?.model?.firstName ?: "")
            iSharedPreference.setString(SharedPreferenceKeys.PROFILEPIC, model?.model?.companyLogo ?: "")
            iSharedPreference.setBoolean(SharedPreferenceKeys.SHOULDDISPLAYSCREEN, false)
            // A demo session is always marked verified, company-selected and demo, and always
            // opens HomePage, with no OTP or company-selection step.
            iSharedPreference.setBoolean(SharedPreferenceKeys.ISMOBILEVERIFY, true)
            iSharedPreference.setBoolean(SharedPreferenceKeys.isDefaultCompanySelected, true)
            iSharedPreference.setBoolean(SharedPreferenceKeys.isDemoUser, true)
            iSharedPreference.setString(SharedPreferenceKeys.COMPANYID, model?.model?.defaultCompanyId.toString())

            if (model?.model?.defaultCompanyId == null || model?.model?.defaultCompanyId != 0)
                iSharedPreference.setBoolean(SharedPreferenceKeys.isDefaultCompanySelected, true)

            iSharedPreference.setString(SharedPreferenceKeys.USERID, model?.model?.strUserId ?: "")
            mCommonMethod.startActivityWithNewBase(this@LoginActivity, HomePage::class.java)
        } else {
            mCommonMethod.showToast(model.errorMessage.toString())
        }
    }
}
