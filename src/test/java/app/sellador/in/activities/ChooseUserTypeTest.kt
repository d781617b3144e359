/*
 * Drives the first-run screens from a cold launch and checks where each choice leads. The first
 * test walks the splash, the welcome screen and the user-type choice to the login screen,
 * following each started screen in turn. The second enters as the demo user and checks what that
 * stores in shared preferences and on the server. Each test points the app at the server before it
 * runs and drains afterwards.
 */
package app.sellador.`in`.activities

import android.widget.TextView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** The welcome screen, the choice of how to enter, and the demo login. */
@RunWith(RobolectricTestRunner::class)
class ChooseUserTypeTest {
    @Before
    fun pointAtServer() = Host.pointAppAtServer()

    @After
    fun drain() = Host.drain()

    @Test
    fun welcomeContinueThenLogInOpensTheLoginScreen() {
        Host.launch()
        // Advances the clock three seconds so the splash screen finishes and routes; following
        // earlier would find no started screen.
        Host.pass(Duration.ofSeconds(3))
        val welcome = Host.follow()
        assertEquals(WelcomeActivity::class.java, welcome.javaClass)
        Host.tap(welcome, R.id.tv_continue)
        val choice = Host.follow()
        assertEquals(ChooseUserTypeActivity::class.java, choice.javaClass)
        Host.tap(choice, R.id.tv_continue)
        assertEquals(LoginActivity::class.java, Host.follow().javaClass)
    }

    @Test
    fun theDemoStoresTheDemoUserAndOpensHome() {
        Host.tap(Host.openChoice(), R.id.tv_continue_Guest_user)
        val home = Host.follow()
        assertEquals(HomePage::class.java, home.javaClass)
        val prefs = Host.prefs
        assertTrue(prefs.getBoolean(SharedPreferenceKeys.isDemoUser, false))
        assertTrue(prefs.getBoolean(SharedPreferenceKeys.ISLOGGEDIN, false))
        // The demo account is tied to company 201, which is stored as a string.
        assertEquals("201", prefs.getString(SharedPreferenceKeys.COMPANYID, ""))
        assertEquals("Guest", prefs.getString(SharedPreferenceKeys.UserName, ""))
        // The stored token must resolve on the server to the demo account, which shows the demo
        // entry signed in rather than only writing local flags.
        val user = Host.server.auth.userOf(prefs.getString(SharedPreferenceKeys.USERTOKEN, ""))
        assertEquals("demo@sellador.example", user!!["email"])
        // HomePage logs the demo in again and lists the demo company with the stored token.
        Host.waitUntil { home.findViewById<TextView>(R.id.tv_company_name).text.toString() == "Demo Retail Co" }
    }
}
