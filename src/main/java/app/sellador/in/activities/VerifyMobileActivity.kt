/*
 * Runs a one-time-code check of a signed-in user before the app goes on. On creation it asks the
 * server to send a code and locks the resend link for 30 seconds. Continue checks the typed code
 * and posts it with the stored user data, device id and push token; on success it records the
 * verification and opens the next screen. A logout link opens a confirmation dialog whose open
 * state is kept across recreation through the saved-state bundle, and confirming posts a logout
 * that ends in clearing preferences. Every network call shows the shared progress dialog first and
 * dismisses it in each callback.
 */
package app.sellador.`in`.activities

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.sellador.`in`.R
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyMobileActivity : BaseActivity() {

    /**
     * Saved and restored with the instance state alongside the dialog flag.
     */
    private var isApiCalled: Boolean = false
    /**
     * True while the logout confirmation is showing, so onRestoreInstanceState can rebuild the
     * dialog after recreation.
     */
    private var isDialogOpen: Boolean = false
    /**
     * Set on each tick and cleared in onFinish; onDestroy cancels mCountDownTimer only while this
     * is true.
     */
    private var isCountDownTimerRunning: Boolean = false
    private lateinit var mCountDownTimer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verfity_mobile)
        init()
        // A code is requested on every creation, including recreation after rotation, and the
        // resend link is locked at the same time.
        callResendApi()
        showTimer()
    }

    /** init();
     * call when class initializes
     */
    private fun init(){
        findViewById<TextView>(R.id.tv_continue).setOnClickListener {
            // Both checks trim the input, so spaces alone count as empty: "12345" gives the
            // invalid-code toast, "123456" reaches callApi, and the untrimmed text is what gets
            // sent.
            if (findViewById<EditText>(R.id.et_otp).text.trim().isEmpty()){
                mCommonMethod.showToast(resources.getString(R.string.enter_otp))
            }else if (findViewById<EditText>(R.id.et_otp).text.trim().toString().length < 6){
                mCommonMethod.showToast(resources.getString(R.string.invalid_otp))
            }else{
                callApi()
            }
        }

        findViewById<TextView>(R.id.tv_resend).setOnClickListener {
            callResendApi()
            showTimer()
        }

        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            showAlert();
        }

    }

    /** callApi();
     * call when continue button is clicked
     */
    private fun callApi(){
        // The stored user JSON supplies the user id and email; the request carries the same fields
        // as callResendApi plus the typed code.
        var mLoginData: LoginModel = Gson().fromJson(iSharedPreference.getString(SharedPreferenceKeys.USERDATA,""),LoginModel::class.java)
        mProgressBarDialog.showProgressBar(this)
        var body = HashMap<String, String>()
        body.put(ApiRequestParams.MOBILEDEVICEID,iSharedPreference.getString(SharedPreferenceKeys.mobileDeviceId,"").toString())
        body.put(ApiRequestParams.USERID,mLoginData.model.strUserId)
        body.put(ApiRequestParams.emailID,mLoginData.model.userEmail)
        body.put(ApiRequestParams.FCMMOBILETOKEN,iSharedPreference.getString(SharedPreferenceKeys.FCMTOKEN,"").toString())
        body.put(ApiRequestParams.OTP,findViewById<EditText>(R.id.et_otp).text.toString())
        RestClient.getRestService(this).verifyotp(body).enqueue(object : Callback<BaseModel?> {
            override fun onResponse(call: Call<BaseModel?>, response: Response<BaseModel?>) {
                mProgressBarDialog.dismisProgressBar()
                // Only an HTTP 200 is acted on; any other status just closes the progress dialog.
                if (response.code() == 200) {
                    val mBaseModel = response.body()
                    if (!mBaseModel?.isError!!) {
                        // The verified flag is written before navigating; the default-company flag
                        // then picks HomePage when true and SelectCompanyActivity otherwise.
                        iSharedPreference.setBoolean(SharedPreferenceKeys.ISMOBILEVERIFY,true)
                        if (iSharedPreference.getBoolean(SharedPreferenceKeys.isDefaultCompanySelected,false) == true){
                            mCommonMethod.startActivityWithNewBase(this@VerifyMobileActivity,HomePage::class.java)
                        }else {
                            mCommonMethod.startActivityWithNewBase(this@VerifyMobileActivity, SelectCompanyActivity::class.java)
                        }
                    } else {
                        mCommonMethod.showToast(mBaseModel.errorMessage)
                    }

                }
            }

            override fun onFailure(call: Call<BaseModel?>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                // Network or parsing failures surface as the throwable's message in a toast.
                mCommonMethod.showToast(t.message.toString())
            }
        })
    }

    /** callResendApi();
     * call when the screen opens and when resend is clicked
     */
    private fun callResendApi(){
        // Same request body as callApi but without a code, asking the server to send a new one.
        var mLoginData: LoginModel = Gson().fromJson(iSharedPreference.getString(SharedPreferenceKeys.USERDATA,""),LoginModel::class.java)
        mProgressBarDialog.showProgressBar(this)
        var body = HashMap<String, String>()
        body.put(ApiRequestParams.MOBILEDEVICEID,iSharedPreference.getString(SharedPreferenceKeys.mobileDeviceId,"").toString())
        body.put(ApiRequestParams.USERID,mLoginData.model.strUserId)
        body.put(ApiRequestParams.emailID,mLoginData.model.userEmail)
        body.put(ApiRequestParams.FCMMOBILETOKEN,iSharedPreference.getString(SharedPreferenceKeys.FCMTOKEN,"").toString())
        RestClient.getRestService(this).sendotp(body).enqueue(object : Callback<BaseModel?> {
            override fun onResponse(call: Call<BaseModel?>, response: Response<BaseModel?>) {
                mProgressBarDialog.dismisProgressBar()
                if (response.code() == 200) {
                    val mBaseModel = response.body()
                    // A successful send shows nothing; only a server-reported error produces a
                    // toast.
                    if (mBaseModel?.isError!!) {
                        mCommonMethod.showToast(mBaseModel.errorMessage)
                    }

                }
            }

            override fun onFailure(call: Call<BaseModel?>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                mCommonMethod.showToast(t.message.toString())
            }
        })
    }

    /**onSaveInstanceState();
     * call when the activity state is saved, e.g. on screen rotate
     * @param outState - used for save view data
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Bundle keys are read from string resources, so the same resource strings must be used
        // when restoring.
        outState.putString(resources.getString(R.string.otp),findViewById<EditText>(R.id.et_otp)!!.text.toString())
        outState.putBoolean(resources.getString(R.string.is_dialog_open),isDialogOpen)
        outState.putBoolean(resources.getString(R.string.is_api_called),isApiCalled)
        super.onSaveInstanceState(outState)
    }

    /**onRestoreInstanceState();
     * call when the activity state is restored, e.g. after screen rotate
     *@param savedInstanceState - used for restore view data
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The typed code and both flags are put back before the superclass restores its own view
        // state.
        findViewById<EditText>(R.id.et_otp)!!.text = Editable.Factory.getInstance().newEditable(savedInstanceState.getString(resources.getString(R.string.otp)));
        isDialogOpen = savedInstanceState.getBoolean(resources.getString(R.string.is_dialog_open))
        isApiCalled = savedInstanceState.getBoolean(resources.getString(R.string.is_api_called))

        super.onRestoreInstanceState(savedInstanceState)
        // The dialog itself is not kept across recreation, so a true flag builds and shows it
        // again here.
        if(isDialogOpen) {
            showAlert()
        }

    }

    /** showTimer();
     * greys out resend and enables it again after 30 seconds
     */
    private fun showTimer(){
        // Resend is disabled and greyed out until the timer finishes, so repeated taps cannot
        // request codes back to back.
        findViewById<TextView>(R.id.tv_resend).isEnabled = false
        findViewById<TextView>(R.id.tv_resend).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.card_gray
            )
        );

        // 30000 ms in total with a tick every 1000 ms, so onFinish runs about 30 seconds after
        // each showTimer call.
        mCountDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                isCountDownTimerRunning = true;
            }

            override fun onFinish() {
                isCountDownTimerRunning = false;
                // Re-enables resend and restores its white text once the countdown ends.
                findViewById<TextView>(R.id.tv_resend).isEnabled = true
                findViewById<TextView>(R.id.tv_resend).setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.white
                    )
                );
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The running flag keeps this from cancelling a timer that has already finished.
        if(isCountDownTimerRunning) {
            mCountDownTimer.cancel();
        }
    }


    /** showAlert();
     * call when logout is clicked or when the dialog was open before restore
     */
    private fun showAlert() {
        val builder = AlertDialog.Builder(this,R.style.AlertDialogCustom)
        // Flag is set before show so a save during display records the dialog as open.
        isDialogOpen = true
        builder.setTitle(resources.getString(R.string.app_name))
        builder.setMessage(resources.getString(R.string.logout_alert))
        // Not cancelable, so only the two buttons close it, and each of them clears isDialogOpen.
        builder.setCancelable(false)

        builder.setPositiveButton(
            resources.getString(R.string.ok),
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    isDialogOpen = false
                    // Confirming starts the server logout; local data is cleared in its callbacks.
                    logout()
                }
            })

        builder.setNegativeButton(resources.getString(R.string.cancel),
            fun(dialog: DialogInterface, whichButton: Int) {
                isDialogOpen = false
            })

        builder.show()
    }

    /** logout();
     * call when user press ok button on the alert box
     */
    private fun logout(){
        mProgressBarDialog.showProgressBar(this)
        // The user id here comes from the USERID preference, not from the stored user JSON used by
        // the OTP calls.
        var body = HashMap<String, Any>()
        body[ApiRequestParams.MOBILEDEVICEID] = iSharedPreference.getString(SharedPreferenceKeys.mobileDeviceId,"").toString()
        body[ApiRequestParams.USERID] = iSharedPreference.getString(SharedPreferenceKeys.USERID,"")!!
        RestClient.getRestService(this).logout(body).enqueue(object : Callback<BaseModel?> {
            override fun onResponse(call: Call<BaseModel?>, response: Response<BaseModel?>) {
                // Every branch, success, server error, non-200 status or failure, ends in
                // sessionOut; only a success without error also shows the server message.
                if (response.code() == 200) {
                    val mBaseModel = response.body()
                    mProgressBarDialog.dismisProgressBar()
                    if (!mBaseModel?.isError!!) {
                        sessionOut()
                        mCommonMethod.showToast(mBaseModel.errorMessage)
                    } else {
                        sessionOut()
                    }
                } else {
                    mProgressBarDialog.dismisProgressBar()
                    sessionOut()
                }
            }

            override fun onFailure(call: Call<BaseModel?>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                sessionOut();
            }
        })
    }

    /** sessionOut();
     * call to clear shared preference and navigate to the user type selection page
     */
    private fun sessionOut(){
        // The push token, rating flag and install time are read before clearPrefernce wipes
        // everything, then written back with logged-out defaults; a missing install time is stored
        // as 0.
        val fcmToken = iSharedPreference.getString(SharedPreferenceKeys.FCMTOKEN,"")
        val isRated = iSharedPreference.getBoolean(SharedPreferenceKeys.isRated,false)
        val appInstalledTime = iSharedPreference.getLong(SharedPreferenceKeys.appInstalledDate,0L)
        iSharedPreference.clearPrefernce()
        iSharedPreference.setBoolean(SharedPreferenceKeys.isDemoUser,false)
        iSharedPreference.setBoolean(SharedPreferenceKeys.ISLOGGEDIN,false)
        iSharedPreference.setBoolean(SharedPreferenceKeys.SHOULDDISPLAYSCREEN,true)
        iSharedPreference.setString(SharedPreferenceKeys.APPFILTER,"")
        iSharedPreference.setString(SharedPreferenceKeys.FCMTOKEN,fcmToken.toString())
        iSharedPreference.setLong(SharedPreferenceKeys.appInstalledDate,appInstalledTime!!)
        iSharedPreference.setBoolean(SharedPreferenceKeys.isRated,isRated!!)
        // After the wipe the user is sent to ChooseUserTypeActivity through the shared navigation
        // helper.
        mCommonMethod.startActivityWithNewBase(this@VerifyMobileActivity,ChooseUserTypeActivity::class.java)
    }

}
