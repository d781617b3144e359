/*
 * Checks the email-and-password login screen and its forgot-password dialog. Local validation is
 * tested by typing, tapping and reading the latest toast, with Host.next() returning null to show
 * that no screen was started. Server answers are awaited with waitUntil on a toast or followed to
 * Home. A successful login is checked both in the stored preferences and by resolving the stored
 * token on the server.
 */
package app.sellador.`in`.activities

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in with email and password, and forgot password. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun pointAtServer() = Host.pointAppAtServer()

    @After
    fun drain() = Host.drain()

    @Test
    fun eachRuleGivesItsMessageAndNoCall() {
        val login = Host.openLogin()
        // Each case breaks one rule and keeps the other field valid, so the toast names that rule
        // alone; both fields are retyped on the same screen each time.
        fun attempt(email: String, password: String, message: Int) {
            Host.type(login, R.id.et_email_address, email)
            Host.type(login, R.id.et_password, password)
            Host.tap(login, R.id.btn_login)
            Host.settle()
            assertEquals(login.getString(message), Host.toast())
        }
        // An email of only spaces counts as missing, so the input is trimmed before the required
        // check.
        attempt("  ", "Ledger@2026", R.string.required_email_address)
        // An address with no dot after the at sign is refused as invalid.
        attempt("ana.rao@example", "Ledger@2026", R.string.invalid_email_address)
        attempt("ana.rao@example.com", "", R.string.required_password)
        // The same password without its symbol fails the password rule.
        attempt("ana.rao@example.com", "Ledger2026", R.string.password_validation)
        // Null means none of the four attempts started a screen.
        assertNull(Host.next())
    }

    @Test
    fun aWrongPasswordGetsTheServersError() {
        val login = Host.openLogin()
        Host.type(login, R.id.et_email_address, "ana.rao@example.com")
        Host.type(login, R.id.et_password, "Ledger@2025")
        Host.tap(login, R.id.btn_login)
        Host.waitUntil { Host.toast() != null }
        assertEquals("Incorrect email or password.", Host.toast())
        assertNull(Host.next())
        // Default false here, so this passes whether the flag is false or absent.
        assertFalse(Host.prefs.getBoolean(SharedPreferenceKeys.ISLOGGEDIN, false))
    }

    @Test
    fun theRightPasswordStoresTheUserAndGoesHome() {
        assertEquals(HomePage::class.java, Host.logIn("ana.rao@example.com", "Ledger@2026").javaClass)
        val prefs = Host.prefs
        assertTrue(prefs.getBoolean(SharedPreferenceKeys.ISMOBILEVERIFY, false))
        // This user has a verified mobile and a default company (101 below), which fits the login
        // going straight to Home.
        assertTrue(prefs.getBoolean(SharedPreferenceKeys.isDefaultCompanySelected, false))
        assertEquals("101", prefs.getString(SharedPreferenceKeys.COMPANYID, ""))
        assertEquals("USR-1001", prefs.getString(SharedPreferenceKeys.USERID, ""))
        assertEquals("Ana", prefs.getString(SharedPreferenceKeys.UserName, ""))
        // The stored token must map on the server to the same email.
        val user = Host.server.auth.userOf(prefs.getString(SharedPreferenceKeys.USERTOKEN, ""))
        assertEquals("ana.rao@example.com", user!!["email"])
    }

    /**
     * Opens the dialog from the link, fills its field and presses the positive button; callers
     * then settle or wait for the toast.
     */
    private fun forgotPassword(login: Activity, email: String) {
        Host.tap(login, R.id.tv_forgot_password)
        val dialog = Host.dialog()
        dialog.findViewById<EditText>(R.id.et_forgot_password)!!.setText(email)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun forgotPasswordChecksTheEmail() {
        val login = Host.openLogin()
        forgotPassword(login, "")
        Host.settle()
        assertEquals(login.getString(R.string.required_email_address), Host.toast())
        forgotPassword(login, "ana.rao@example")
        Host.settle()
        assertEquals(login.getString(R.string.invalid_email_address), Host.toast())
    }

    @Test
    fun forgotPasswordSendsTheLinkToAKnownEmail() {
        val login = Host.openLogin()
        forgotPassword(login, "ana.rao@example.com")
        Host.waitUntil { Host.toast() != null }
        assertEquals("A link to reset your password has been sent to ana.rao@example.com.", Host.toast())
        // The email is trimmed as in the login form, and the server's refusal is shown.
        forgotPassword(login, " nobody@example.com ")
        // Waits for the new message, because the earlier success toast stays the latest one until
        // the second answer arrives.
        Host.waitUntil { Host.toast()!!.startsWith("No account") }
        // The message names the bare address, so the surrounding spaces were trimmed.
        assertEquals("No account uses nobody@example.com.", Host.toast())
    }
}
