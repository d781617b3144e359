/*
 * Tests the change-password dialog opened from the Settings row. One test checks the dialog's
 * local validation, and the other makes a real change and then logs in again. openDialog opens
 * Settings from a given home screen, taps the row and takes the latest dialog. submit fills the
 * current, new and retyped fields, taps OK and lets the UI settle. The local checks must refuse
 * without making a call, which shows up as no progress dialog replacing this one. The real change
 * is then proven through a logout and two login attempts.
 */
package app.sellador.`in`.settings

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.ChooseUserTypeActivity
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.dialogs.ChangePasswordDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * ChangePasswordDialog from the Settings row. The change itself is made by Lena, a user of users.json that
 * only this test signs in with, so that the other tests' logins keep their passwords.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    @Before
    fun setUp() = SettingsScreens.setUp()

    @After
    fun drain() = Host.drain()

    private fun openDialog(home: Activity): Pair<Activity, ChangePasswordDialog> {
        val settings = SettingsScreens.open(home)
        SettingsScreens.tapRow(settings, "Change Password")
        // The dialog is taken as the most recently shown one, so this must run straight after the
        // tap.
        return settings to ShadowDialog.getLatestDialog() as ChangePasswordDialog
    }

    /** Fills the three fields and taps OK. */
    private fun submit(dialog: ChangePasswordDialog, current: String, new: String, retyped: String) {
        dialog.findViewById<EditText>(R.id.et_old_password)!!.setText(current)
        dialog.findViewById<EditText>(R.id.et_new_password)!!.setText(new)
        dialog.findViewById<EditText>(R.id.et_retype_new_password)!!.setText(retyped)
        check(dialog.findViewById<android.view.View>(R.id.tv_ok)!!.performClick())
        // Gives the click's work time to post a toast or dialog before the caller checks.
        Host.settle(100)
    }

    @Test
    fun eachFieldIsCheckedBeforeAnyCall() {
        val (_, dialog) = openDialog(Host.signedInHome())
        val app = RuntimeEnvironment.getApplication()
        // A current password that passes the local checks, so each case fails only at the field it
        // targets.
        val strong = "Ledger@2026"
        // Cases follow the checks in order: empty current, blank new, empty retype, each field's
        // format, then a mismatch. Every field before the one under test is valid, e.g. Abcdef1
        // fails only on the current-password format.
        for ((fields, message) in listOf(
            listOf("", "", "") to R.string.required_current_password,
            listOf(strong, " ", "") to R.string.required_new_password,
            listOf(strong, "Fresh#20271", "") to R.string.required_confirm_password,
            listOf("Abcdef1", "Fresh#20271", "Fresh#20271") to R.string.invalid_current_password_validation,
            listOf(strong, "freshpass2027", "freshpass2027") to R.string.invalid_new_password_validation,
            listOf(strong, "Fresh#20271", "Fresh 20271") to R.string.invalid_confirm_password_validation,
            listOf(strong, "Fresh#20271", "Fresh#20272") to R.string.password_not_match)) {
            // Cleared each round, so the assertion reads this case's toast, not the previous one.
            ShadowToast.reset()
            submit(dialog, fields[0], fields[1], fields[2])
            assertEquals(app.getString(message), Host.toast())
            // A progress dialog would become the latest dialog, so seeing the same object means no
            // call was made.
            assertSame("no progress dialog, so no call", dialog, ShadowDialog.getLatestDialog())
            assertTrue(dialog.isShowing)
        }
        // Back does not close the dialog. Only Cancel does.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        check(dialog.findViewById<android.view.View>(R.id.tv_Cancel)!!.performClick())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aRightCurrentPasswordChangesItForTheNextLogIn() {
        val email = "lena.nair@example.com"
        val old = SettingsScreens.user(email)["password"] as String
        val new = "Fresh#20271"
        val (settings, dialog) = openDialog(Host.loaded(Host.logIn(email, old)))

        // This passes the local checks but is wrong, so the server's message is shown and the
        // dialog stays open.
        submit(dialog, "Wrong#20260", new, new)
        Host.answered()
        assertEquals("The current password is not correct.", Host.toast())
        assertTrue(dialog.isShowing)
        // Eight characters are long enough to be checked by the server.
        submit(dialog, "Wrong#26", new, new)
        Host.answered()
        assertEquals("The current password is not correct.", Host.toast())

        // Succeeds only with the stored current password, and the dialog closes afterwards.
        submit(dialog, old, new, new)
        Host.answered()
        assertEquals("Your password has been changed.", Host.toast())
        assertFalse(dialog.isShowing)

        // Logout needs its confirmation, then the user-type screen's Continue, before the login
        // form appears.
        Host.tap(settings, R.id.btn_logout)
        Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.tap(Host.follow().also { assertEquals(ChooseUserTypeActivity::class.java, it.javaClass) }, R.id.tv_continue)
        val login = Host.follow()
        Host.type(login, R.id.et_email_address, email)
        Host.type(login, R.id.et_password, old)
        // Cleared so the wait below stops on the login's own toast.
        ShadowToast.reset()
        Host.tap(login, R.id.btn_login)
        Host.waitUntil { Host.toast() != null }
        assertEquals("Incorrect email or password.", Host.toast())
        // A refused login starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())

        // Only the password changes on the same login screen; the email is still typed.
        Host.type(login, R.id.et_password, new)
        Host.tap(login, R.id.btn_login)
        assertEquals(HomePage::class.java, Host.follow().javaClass)
    }
}
