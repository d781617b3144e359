/*
 * Shows a password change dialog that checks three password fields and sends the change to the
 * server. Tapping OK runs the checks in a fixed order, and the first one that fails shows a toast
 * and stops. When all checks pass, the saved login data supplies the customer id, a progress bar
 * is shown, and the request runs asynchronously. The progress bar is hidden when the call returns
 * or fails, and the dialog closes only on a 200 response whose body has isError false.
 */
package app.sellador.`in`.dialogs

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import app.sellador.`in`.R
import app.sellador.`in`.SelladorApp
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreference
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.CommonMethod
import app.sellador.`in`.utils.ProgressBarDialog
import com.google.gson.Gson
import java.util.HashMap
import java.util.regex.Pattern
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordDialog(context: Context, themeResId: Int) :
    AppCompatDialog(context, themeResId) {

    /**
     * Keeps the constructor context, which is later cast to BaseActivity for the progress bar and
     * passed to RestClient.
     */
    var mContext: Context

    init {
        this.mContext = context
        // Touching outside the dialog does not close it, and back presses are swallowed by the
        // empty onBackPressed below.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    /**
     * Each lookahead demands one character class, and the body allows only the listed characters,
     * so "Passw0rd!" matches while "Password1" fails for lack of a special character.
     */
    var regularExpressionForPassword = Pattern.compile(
        "^" +
                "(?=.*[a-z])" +         //at least 1 lower case letter
                "(?=.*[A-Z])" +         //at least 1 upper case letter
                "(?=.*\\d)" +           //at least 1 digit
                "(?=.*[@$#^!%*?&])" +  //at least 1 special character
                "[A-Za-z\\d@$#^!%*?&]" +  //allowed characters
                "{8,}" +                //minimum 8 characters
                "$"
    )

    /**
     * These injected fields stay unset until the inject call in onCreate, and reading them earlier
     * throws.
     */
    @Inject
    lateinit var iSharedPreference: SharedPreference

    @Inject
    lateinit var mCommonMethod: CommonMethod

    @Inject
    lateinit var mProgressBarDialog: ProgressBarDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any click handler runs, because the handlers use
        // mCommonMethod and mProgressBarDialog.
        SelladorApp.daggerComponent.inject(this@ChangePasswordDialog)

        setContentView(R.layout.dialog_change_password)
        findViewById<TextView>(R.id.tv_Cancel)!!.setOnClickListener {
            dismiss()
        }

        // All three empty checks run first, then the pattern check on each field in turn, then the
        // match check, so the current password must also satisfy the pattern.
        findViewById<TextView>(R.id.tv_ok)!!.setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_old_password)!!.text.trim())) {
                mCommonMethod.showToast(context.applicationContext.resources.getString(R.string.required_current_password))
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_new_password)!!.text.trim())) {
                mCommonMethod.showToast(context.applicationContext.resources.getString(R.string.required_new_password))
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_retype_new_password)!!.text.trim())) {
                mCommonMethod.showToast(context.applicationContext.resources.getString(R.string.required_confirm_password))
            } else if (!checkValidation(findViewById<EditText>(R.id.et_old_password)!!.text.toString())) {
                mCommonMethod.showToast(context.applicationContext.resources.getString(R.string.invalid_current_password_validation))
            } else if (!checkValidation(findViewById<EditText>(R.id.et_new_password)!!.text.toString())) {
                mCommonMethod.showToast(context.applicationContext.resources.getString(R.string.invalid_new_password_validation))
            } else if (!checkValidation(findViewById<EditText>(R.id.et_retype_new_password)!!.text.toString())) {
                mCommonMethod.showToast(context.applicationContext.resources.getString(R.string.invalid_confirm_password_validation))
            } else if (findViewById<EditText>(R.id.et_new_password)!!.text.trim()
                    .toString() != findViewById<EditText>(R.id.et_retype_new_password)!!.text.trim()
                    .toString()
            ) {
                mCommonMethod.showToast(context.applicationContext.resources.getString(R.string.password_not_match))
            } else {
                callChangePasswordAPI()
            }
        }
    }

    /**
     * check validation
     */
    private fun checkValidation(input: String): Boolean {
        // The length test needs at least 8 characters, as the pattern does, so "Abcdef1!"
        // (8) and "Abcdef12!" (9) both pass.
        return input.length >= 8 && regularExpressionForPassword.matcher(input.toString().trim())
            .matches()
    }

    private fun callChangePasswordAPI() {
        // Parses the stored login JSON to read the customer id sent in the request.
        val loginModel: LoginModel = Gson().fromJson(
            iSharedPreference.getString(
                SharedPreferenceKeys.USERDATA,
                ""
            ), LoginModel::class.java
        )

        // The dialog must be created with a BaseActivity context, or this cast throws
        // ClassCastException.
        mProgressBarDialog.showProgressBar(mContext as BaseActivity)

        val hashMap: HashMap<String, Any> = HashMap()
        hashMap[ApiRequestParams.CURRENTPASSWORD] =
            findViewById<EditText>(R.id.et_old_password)!!.text.toString()
        hashMap[ApiRequestParams.PASSWORD] =
            findViewById<EditText>(R.id.et_new_password)!!.text.toString()
        // The unique key is the stored user id, and the non-null assertion throws if getString
        // returns null.
        hashMap[ApiRequestParams.UNIQUEKEY] =
            iSharedPreference.getString(SharedPreferenceKeys.USERID, "")!!
        hashMap[ApiRequestParams.CUSTOMERID] = loginModel.model.strCustomerId.toString()

        // Retrofit delivers the callback on Android's main thread, so the callback can dismiss the
        // dialog and show toasts directly.
        RestClient.getRestService(mContext).changePassword(hashMap)
            .enqueue(object : Callback<BaseModel?> {
                override fun onResponse(
                    call: Call<BaseModel?>,
                    response: Response<BaseModel?>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // Any status other than 200 only hides the progress bar, showing no message
                    // and leaving the dialog open.
                    if (response.code() == 200) {
                        val registerModel = response.body()!!
                        // The server's errorMessage is shown for both success and error replies.
                        Toast.makeText(
                            context.applicationContext,
                            registerModel.errorMessage.toString(), Toast.LENGTH_SHORT
                        ).show()

                        // The dialog stays open on a reported error so the user can correct the
                        // fields and retry.
                        if (!registerModel.isError) {
                            dismiss()
                        }
                    }
                }

                override fun onFailure(
                    call: Call<BaseModel?>,
                    t: Throwable
                ) {
                    // A network failure is shown to the user and the dialog stays open.
                    mProgressBarDialog.dismisProgressBar()
                    // The tag and the message are logged only at debug level.
                    Log.d("Errror: ", t.message.toString())
                    mCommonMethod.showToast(t.message.toString())
                }
            })
    }

    // Back press does not close the dialog
    override fun onBackPressed() {
    }
}
