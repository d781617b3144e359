/*
 * Checks how the launch screen routes as the stored flags decide in turn. A signed-out user goes
 * to the welcome screen, or to the user-type choice once that screen has been seen. A signed-in
 * user goes to mobile verification, then to company selection, then to Home. When a biometric is
 * available, Home opens only after the prompt succeeds, and a cancelled prompt leads to a dialog
 * that asks again. With no network, a toast shows and no screen starts.
 */
package app.sellador.`in`.activities

import android.content.Context
import android.content.DialogInterface
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The launch routes by the stored state and by the server's welcome-screen answer; a signed-in
 * user unlocks the app with the biometric prompt.
 */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * These preferences are opened by file name rather than through Host, so the flags the tests
     * write must land in the file the app reads them from.
     */
    private val prefs get() = app.getSharedPreferences("Sellador", Context.MODE_PRIVATE)

    @Before
    fun pointAtServer() = Host.pointAppAtServer()

    @After
    fun drain() = Host.drain()

    /**
     * Every call also writes a minimal stored user as JSON, so the signed-in routes have a user to
     * read; flags that are not passed stay unset.
     */
    private fun store(vararg flags: Pair<String, Boolean>) {
        val edit = prefs.edit()
        flags.forEach { edit.putBoolean(it.first, it.second) }
        edit.putString(SharedPreferenceKeys.USERDATA, """{"model":{"strUserId":"u1","userEmail":"ana@example.com","firstName":"Ana","lastName":"Rao"}}""")
        edit.apply()
    }

    private fun routedScreen(): Class<*> {
        Host.launch()
        // Waits three seconds for the splash to route before the started screen is read.
        Host.pass(Duration.ofSeconds(3))
        return Host.follow().javaClass
    }

    @Test
    fun signedOutGoesToTheWelcomeScreenWhileTheServerAsksForIt() {
        // Nothing is stored, so the route follows the server's answer that the welcome screen
        // should show.
        assertEquals(WelcomeActivity::class.java, routedScreen())
    }

    @Test
    fun signedOutWithTheWelcomeScreenSeenGoesToChooseUserType() {
        prefs.edit().putBoolean(SharedPreferenceKeys.SHOULDDISPLAYSCREEN, false).apply()
        assertEquals(ChooseUserTypeActivity::class.java, routedScreen())
    }

    @Test
    fun signedInWithoutAVerifiedMobileGoesToVerifyMobile() {
        store(SharedPreferenceKeys.ISLOGGEDIN to true)
        // Being signed in without the mobile-verified flag stops the route at verification first.
        assertEquals(VerifyMobileActivity::class.java, routedScreen())
    }

    @Test
    fun signedInWithoutADefaultCompanyGoesToSelectCompany() {
        store(SharedPreferenceKeys.ISLOGGEDIN to true, SharedPreferenceKeys.ISMOBILEVERIFY to true)
        // Verified but without a default company, so company selection comes next.
        assertEquals(SelectCompanyActivity::class.java, routedScreen())
    }

    @Test
    fun signedInWithNoBiometricEnrolledGoesStraightHome() {
        store(SharedPreferenceKeys.ISLOGGEDIN to true, SharedPreferenceKeys.ISMOBILEVERIFY to true,
            SharedPreferenceKeys.isDefaultCompanySelected to true)
        // With no usable biometric, the prompt is skipped.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        assertEquals(HomePage::class.java, routedScreen())
    }

    private fun launchSignedIn() {
        store(SharedPreferenceKeys.ISLOGGEDIN to true, SharedPreferenceKeys.ISMOBILEVERIFY to true,
            SharedPreferenceKeys.isDefaultCompanySelected to true)
        // A usable biometric makes the launch show the prompt instead of opening Home, and the
        // tests then end the prompt's session themselves.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        Host.launch()
        Host.pass(Duration.ofSeconds(3))
    }

    @Test
    fun aBiometricMatchOpensHome() {
        launchSignedIn()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertEquals(HomePage::class.java, Host.follow().javaClass)
    }

    @Test
    fun cancellingThePromptAsksAgain() {
        launchSignedIn()
        // Error code 10 is BiometricPrompt's code for cancellation by the user.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Cancelled")
        Host.pass(Duration.ofMillis(100))
        val dialog = Host.dialog()
        assertEquals(listOf(app.getString(R.string.label_please_authenticate), app.getString(R.string.authentication_message), "OK"),
            Host.texts(dialog.window!!.decorView))
        // No screen has started while the dialog waits.
        assertNull(Host.next())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After OK a new prompt session starts, and the 100 ms pass lets it appear before it is
        // answered.
        Host.pass(Duration.ofMillis(100))
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertEquals(HomePage::class.java, Host.follow().javaClass)
    }

    @Test
    fun offlineShowsTheToastAndRoutesNowhere() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Host.launch()
        // Five seconds is longer than the three the routing tests wait, so this shows no screen
        // starts even after the usual delay.
        Host.pass(Duration.ofSeconds(5))
        assertEquals(app.getString(R.string.error_internet_offline), ShadowToast.getTextOfLatestToast())
        assertNull(Host.next())
    }
}
