/*
 * Checks the one-time-code screen for a user who must verify a mobile number, and log out from
 * that screen. openVerify logs in as that user and waits for the code the screen requests on open.
 * The tests then read that code's value from the server with lastCode. Codes are typed and
 * submitted through enter. The resend link's timer is checked through its text colour and its
 * enabled state.
 */
package app.sellador.`in`.activities

import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** The OTP for a user who needs one, and log out from this screen. */
@RunWith(RobolectricTestRunner::class)
class VerifyMobileTest {
    private val email = "ravi.kumar@example.com"

    @Before
    fun pointAtServer() = Host.pointAppAtServer()

    @After
    fun drain() = Host.drain()

    /** Logs in as the user who needs an OTP and waits for the code the screen asks for on open. */
    private fun openVerify(): Activity {
        // Login routes this user here rather than to Home, as the assertion checks.
        val screen = Host.logIn(email, "Verify#2026")
        assertEquals(VerifyMobileActivity::class.java, screen.javaClass)
        Host.answered()
        return screen
    }

    private fun enter(screen: Activity, code: String) {
        Host.type(screen, R.id.et_otp, code)
        Host.tap(screen, R.id.tv_continue)
    }

    @Test
    fun anEmptyOrShortCodeIsRefusedWithoutACall() {
        val screen = openVerify()
        enter(screen, "")
        Host.settle()
        assertEquals(screen.getString(R.string.enter_otp), Host.toast())
        // Five digits fall short of the six a code has, and the screen refuses them before any
        // call.
        enter(screen, "12345")
        Host.settle()
        assertEquals(screen.getString(R.string.invalid_otp), Host.toast())
        assertNull(Host.next())
    }

    @Test
    fun aWrongCodeIsRefusedAndTheSentCodeGoesHome() {
        val screen = openVerify()
        val code = Host.server.auth.lastCode(email)!!
        // Adds one, wraps at a million and pads to six digits, so the code always differs and
        // keeps its length: 123456 gives 123457, and 999999 gives 000000.
        enter(screen, String.format("%06d", (code.toInt() + 1) % 1_000_000))
        Host.waitUntil { Host.toast() != null }
        assertEquals("The OTP is not correct.", Host.toast())
        assertNull(Host.next())
        // The real code is still accepted after a wrong one on the same screen.
        enter(screen, code)
        assertEquals(HomePage::class.java, Host.follow().javaClass)
        assertTrue(Host.prefs.getBoolean(SharedPreferenceKeys.ISMOBILEVERIFY, false))
    }

    @Test
    fun resendAfterTheTimerSendsANewCode() {
        val screen = openVerify()
        val first = Host.server.auth.lastCode(email)
        val resend = screen.findViewById<TextView>(R.id.tv_resend)
        // The link is gray while the resend timer runs.
        assertEquals(ContextCompat.getColor(screen, R.color.card_gray), resend.currentTextColor)
        // After 30 seconds the timer has run out and the link turns white.
        Host.pass(Duration.ofSeconds(30))
        assertEquals(ContextCompat.getColor(screen, R.color.white), resend.currentTextColor)
        Host.tap(screen, R.id.tv_resend)
        Host.answered()
        // The server issued a different code.
        assertNotEquals(first, Host.server.auth.lastCode(email))
        // The next resend waits for a new timer.
        assertFalse(resend.isEnabled)
        assertEquals(ContextCompat.getColor(screen, R.color.card_gray), resend.currentTextColor)
    }

    @Test
    fun logOutClearsTheSessionAndReturnsToChooseUserType() {
        val screen = openVerify()
        val token = Host.prefs.getString(SharedPreferenceKeys.USERTOKEN, "")
        Host.tap(screen, R.id.tv_logout)
        Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(ChooseUserTypeActivity::class.java, Host.follow().javaClass)
        assertEquals("You have been logged out.", Host.toast())
        // Read with default true, so the flag must be stored as false, not just removed.
        assertFalse(Host.prefs.getBoolean(SharedPreferenceKeys.ISLOGGEDIN, true))
        assertFalse(Host.prefs.contains(SharedPreferenceKeys.USERDATA))
        // The push token survives log out while the session data is cleared.
        assertTrue(Host.prefs.getString(SharedPreferenceKeys.FCMTOKEN, "")!!.isNotEmpty())
        // The session token is ended on the server.
        assertNull(Host.server.auth.userOf(token))
    }
}
