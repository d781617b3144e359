/*
 * Runs the launch screen and decides where the user goes next. initMethod records a first-run
 * install date, stores the device's ANDROID_ID and, only when online, schedules mRunnable after
 * SPLASH_DELAY. The runnable fetches the FCM token, stores it and only then calls redirectUser.
 * redirectUser sends logged-in users through mobile verification, company selection or biometric
 * unlock, and sends others through the welcome-screen request or straight to
 * ChooseUserTypeActivity. onDestroy removes the pending runnable so a closed splash does not
 * continue this chain.
 */
package app.sellador.`in`.activities

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log

import androidx.appcompat.app.AlertDialog

import app.sellador.`in`.R
import app.sellador.`in`.models.DisplayScreenModel
import app.sellador.`in`.network.InternetConnectivity
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Logger

import com.exxbrain.android.biometric.BiometricManager
import com.exxbrain.android.biometric.BiometricPrompt
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import java.util.concurrent.Executor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : BaseActivity() {
    /**
     * Delay in milliseconds before mRunnable runs.
     */
    private val SPLASH_DELAY: Long = 3000 //3 seconds
    /**
     * Stays null when the device is offline, which is why onDestroy checks it before removing
     * callbacks.
     */
    private var mDelayHandler: Handler? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        FirebaseAnalytics.getInstance(this)
        initMethod()
    }

    private fun initMethod() {
        // The install date is recorded only while the app is unrated and the stored value is still
        // the default 0, so it is set once, on the first launch. sessionOut carries it across
        // logouts.
        if (iSharedPreference.getBoolean(SharedPreferenceKeys.isRated, false) == false) {
            val key = iSharedPreference.getLong(SharedPreferenceKeys.appInstalledDate, 0)
            if (key != null && key == 0L) {
                iSharedPreference.setLong(SharedPreferenceKeys.appInstalledDate, mCommonMethod.getDateTime())
            }
        }

        // When offline, nothing is scheduled: the toast is shown and the screen stays here, with
        // no token fetch or redirect.
        if (InternetConnectivity(this).isConnectedToNetwork) {
            // Handler() binds to the looper of the calling thread, here the main thread in
            // onCreate.
            mDelayHandler = Handler()
            mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
        } else {
            mCommonMethod.showToast(resources.getString(R.string.error_internet_offline))
        }

        // ANDROID_ID is stored on every launch, online or not. SettingActivity sends it as the
        // device id when logging out.
        iSharedPreference
            .setString(
                SharedPreferenceKeys.mobileDeviceId,
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            )
    }

    internal val mRunnable: Runnable = Runnable {
        // Skips the chain if the activity is already finishing when the delay ends.
        if (!this@SplashActivity.isFinishing) {
            getFcmToken()
        }
    }

    override fun onDestroy() {
        if (mDelayHandler != null) {
            mDelayHandler!!.removeCallbacks(mRunnable)
        }
        super.onDestroy()
    }

    /**
     * Checks run in order, and the first unmet step wins. For example, a logged-in user who is
     * mobile-verified but has no default company goes to SelectCompanyActivity. The biometric
     * prompt opens only when both flags are true.
     */
    private fun redirectUser() {
        if (iSharedPreference.getBoolean(SharedPreferenceKeys.ISLOGGEDIN, false) == true) {
            when {
                iSharedPreference.getBoolean(SharedPreferenceKeys.ISMOBILEVERIFY, false) == false -> {
                    mCommonMethod.startActivityWithNewBase(this, VerifyMobileActivity::class.java)
                }
                iSharedPreference.getBoolean(SharedPreferenceKeys.isDefaultCompanySelected, false) == false -> {
                    mCommonMethod.startActivityWithNewBase(this, SelectCompanyActivity::class.java)
                }
                else -> {
                    openFingerAuthenticationDialog()
                }
            }
        } else if (iSharedPreference.getBoolean(SharedPreferenceKeys.SHOULDDISPLAYSCREEN, true) == true) {
            callDisplayScreenApi()
        } else {
            mCommonMethod.startActivityWithNewBase(this, ChooseUserTypeActivity::class.java)
        }
    }

    /**
     * Non-cancelable, with only an OK button that reopens the prompt, so the prompt keeps
     * returning until authentication succeeds.
     */
    internal fun onCancelDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.setTitle(resources.getString(R.string.label_please_authenticate))
        builder.setMessage(resources.getString(R.string.authentication_message))
        builder.setCancelable(false)
        builder.setPositiveButton(resources.getString(R.string.ok)) { dialog, which ->
            openFingerAuthenticationDialog()
        }
        builder.show()
    }

    /**
     * Asks the server whether to show the welcome screen. A missing body, an isError response or
     * any non-200 code falls back to ChooseUserTypeActivity.
     */
    private fun callDisplayScreenApi() {
        mProgressBarDialog.showProgressBar(this)
        RestClient.getRestService(this)
            .DisplayWelcomeScreen()
            .enqueue(object : Callback<DisplayScreenModel?> {
                override fun onResponse(call: Call<DisplayScreenModel?>, response: Response<DisplayScreenModel?>) {
                    when (response.code()) {
                        200 -> {
                            val displayScreenModel: DisplayScreenModel? = response.body()
                            mProgressBarDialog.dismisProgressBar()
                            if (displayScreenModel != null && !displayScreenModel.isError) {
                                if (displayScreenModel.model!!.shouldDisplayScreen) {
                                    mCommonMethod.startActivityWithNewBase(
                                        this@SplashActivity,
                                        WelcomeActivity::class.java
                                    )
                                } else {
                                    iSharedPreference
                                        .setBoolean(
                                            SharedPreferenceKeys.SHOULDDISPLAYSCREEN,
                                            false
                                        )
                                    mCommonMethod.startActivityWithNewBase(
                                        this@SplashActivity,
                                        ChooseUserTypeActivity::class.java
                                    )
                                }
                            } else {
                                mCommonMethod.startActivityWithNewBase(
                                    this@SplashActivity,
                                    ChooseUserTypeActivity::class.java
                                )
                            }
                        }
                        else -> {
                            mProgressBarDialog.dismisProgressBar()
                            mCommonMethod.startActivityWithNewBase(
                                this@SplashActivity,
                                ChooseUserTypeActivity::class.java
                            )
                        }
                    }
                }

                // On a failed call, only a toast is shown and no screen is opened.
                override fun onFailure(call: Call<DisplayScreenModel?>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    mCommonMethod.showToast(t.message.toString())
                }
            })
    }

    private fun getFcmToken() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult?> {
                override fun onComplete(task: Task<InstanceIdResult?>) {
                    // A failed token fetch is logged and returns before redirectUser, so the user
                    // is not moved on.
                    if (!task.isSuccessful) {
                        Log.w(resources.getString(R.string.fcm_token), "getInstanceId failed", task.exception)
                        return
                    }

                    // Get new Instance ID token
                    val token: String? = task.result?.token
                    // token.toString() stores the text "null" when the result has no token.
                    iSharedPreference.setString(SharedPreferenceKeys.FCMTOKEN, token.toString())
                    Logger.logV(resources.getString(R.string.fcm_token) + ": " + token)
                    // The redirect happens only after the token is saved, so the next screens can
                    // read FCMTOKEN.
                    redirectUser()
                }
            })
    }

    private fun openFingerAuthenticationDialog() {
        val biometricManager = BiometricManager.from(this)
        // When the device cannot authenticate (for example, nothing enrolled or no hardware), the
        // prompt is skipped and HomePage opens directly.
        if (biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
            mCommonMethod.startActivityWithNewBase(this, HomePage::class.java)
            return
        }

        // mainExecutor exists from API 28. Older versions post to a main-looper Handler, so the
        // callbacks always run on the main thread.
        val executor: Executor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mainExecutor
        } else {
            val handler = Handler(Looper.getMainLooper())
            Executor { runnable: Runnable -> handler.post(runnable) }
        }

        val biometricPrompt = BiometricPrompt(
            this, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)
                    if (errorCode == 10) //Refer BiometricPrompt.ERROR_USER_CANCELED
                    {
                        onCancelDialog()
                    } else {
                        // Any other error shows its code and message. OK then leads to
                        // onCancelDialog, and from there back to the prompt.
                        val builder = AlertDialog.Builder(this@SplashActivity)
                        builder.setTitle(resources.getString(R.string.error))
                        builder.setMessage("$errorCode: $errString")
                        builder.setPositiveButton(resources.getString(R.string.ok)) { dialog, which -> onCancelDialog() }
                        builder.show()
                    }
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    mCommonMethod.startActivityWithNewBase(this@SplashActivity, HomePage::class.java)
                }

                // A single failed attempt is left to the prompt, which stays open for another try.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                }
            })
        // Allowing device credential accepts the PIN, pattern or password as an alternative.
        // setConfirmationRequired asks for an explicit confirm after a passive biometric such as
        // face.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(resources.getString(R.string.app_name)).setSubtitle(resources.getString(R.string.unlock_sellador))
            .setDeviceCredentialAllowed(true)
            .setConfirmationRequired(true)
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

}
