/*
 * Base for activities that injects shared helpers and listens on RxBus. The session-expiry
 * subscription lasts from onCreate to onDestroy. The notification subscription lasts only from
 * onResume to onPause, so alerts appear only on the visible activity. Injection must run before
 * registerEvents, because the expiry handler uses iSharedPreference and mCommonMethod.
 */
package app.sellador.`in`.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import app.sellador.`in`.R
import app.sellador.`in`.SelladorApp
import app.sellador.`in`.models.RxEvent
import app.sellador.`in`.sharedPreferenceManager.SharedPreference
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.CommonMethod
import app.sellador.`in`.utils.ProgressBarDialog
import app.sellador.`in`.utils.RxBus

import io.reactivex.disposables.Disposable

import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity() {


    /**
     * These fields are filled in onCreate. Subclasses must not touch them before calling
     * super.onCreate.
     */
    @Inject
    lateinit var iSharedPreference: SharedPreference

    @Inject
    lateinit var mCommonMethod: CommonMethod

    @Inject
    lateinit var mProgressBarDialog: ProgressBarDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SelladorApp.daggerComponent.inject(this@BaseActivity)

        registerEvents()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so this animation applies to the transition that closes the activity.
        overridePendingTransition(R.anim.hold_top, R.anim.exit_in_left);
    }


    /**
     * Assigned in onCreate and disposed in onDestroy. Every live activity has its own
     * subscription, so one expiry event runs this handler in each of them.
     */
    lateinit var rxEventSessionDisposable: Disposable

    // On session expiry, clear preferences but keep the FCM token, rating status and install date
    private fun registerEvents() {
        rxEventSessionDisposable = RxBus.listen(RxEvent.EventSessionExpired::class.java).subscribe{
            // These values are read before clearPrefernce so they can be written back. When a key
            // is absent they default to "", false and 0.
            val fcmToken = iSharedPreference.getString(SharedPreferenceKeys.FCMTOKEN, "")
            val ratedStatus = iSharedPreference.getBoolean(SharedPreferenceKeys.isRated, false)
            val appInstalledDate = iSharedPreference.getLong(SharedPreferenceKeys.appInstalledDate, 0)
            iSharedPreference.clearPrefernce()
            iSharedPreference.setString(SharedPreferenceKeys.FCMTOKEN, fcmToken.toString())
            // The restored flags mark the user as logged out and not a demo user.
            iSharedPreference.setBoolean(SharedPreferenceKeys.SHOULDDISPLAYSCREEN, true)
            iSharedPreference.setBoolean(SharedPreferenceKeys.isDemoUser, false)
            iSharedPreference.setBoolean(SharedPreferenceKeys.ISLOGGEDIN, false)
            iSharedPreference.setLong(SharedPreferenceKeys.appInstalledDate, appInstalledDate!!)
            iSharedPreference.setBoolean(SharedPreferenceKeys.isRated,ratedStatus!!)
            mCommonMethod.startActivityWithNewBase(this@BaseActivity, ChooseUserTypeActivity::class.java)
            // Passing 0 and 0 replaces the transition animation with none.
            this@BaseActivity.overridePendingTransition(0, 0)
        }
    }


    /**
     * Reassigned on every onResume, so each resume creates a fresh subscription after the last
     * pause disposed the previous one.
     */
    lateinit var rxEventNotification: Disposable

    protected fun registeredNotification() {
     rxEventNotification =  RxBus.listen(RxEvent.NotificationMessage::class.java).subscribe { it ->
            showAlert("${it.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        registeredNotification()
    }

    override fun onPause() {
        super.onPause()
        unRegisteredNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        rxEventSessionDisposable.dispose()
    }

    protected fun unRegisteredNotification() {
        // Requires registeredNotification to have run first, or the lateinit access throws.
        rxEventNotification.dispose()
    }

    private fun showAlert(message: String) {
        val builder = AlertDialog.Builder(this@BaseActivity, R.style.AlertDialogCustom);
        builder.setTitle("Brightlane")
        builder.setMessage(message)
        // Because the dialog is not cancelable, back presses and outside taps do nothing and only
        // OK closes it.
        builder.setCancelable(false)
        // The listener is empty because pressing the button dismisses the dialog by default.
        builder.setPositiveButton("OK") { dialog, which ->

        }
        builder.show();
    }

    fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown explicitly.
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
