/*
 * Checks the screen where a user with no default company picks one, and log out from that screen.
 * openSelectCompany logs in and confirms the route landed here. It then waits for the answer and
 * 100 ms more, so the company rows exist. rows() reads only the list's laid-out children. A saved
 * pick is checked in three places that must agree: the preferences, the stored user JSON and the
 * server.
 */
package app.sellador.`in`.activities

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** The choice of the default company for users who have none, and log out from this screen. */
@RunWith(RobolectricTestRunner::class)
class SelectCompanyTest {
    @Before
    fun pointAtServer() = Host.pointAppAtServer()

    @After
    fun drain() = Host.drain()

    /** Logs in as a user without a default company and waits for the list of their companies. */
    private fun openSelectCompany(email: String, password: String): Activity {
        val screen = Host.logIn(email, password)
        assertEquals(SelectCompanyActivity::class.java, screen.javaClass)
        Host.answered()
        // Gives the list time to lay out its rows after the data arrives, since rows() sees only
        // children that are already laid out.
        Host.pass(Duration.ofMillis(100))
        return screen
    }

    private fun rows(screen: Activity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.rv_company)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun continueWithNothingPickedGivesItsToast() {
        val screen = openSelectCompany("meera.iyer@example.com", "Company\$2026")
        // Each row holds a single text, the company name, so flattening the rows gives the names
        // in order.
        assertEquals(listOf("Rao Traders Pvt Ltd", "Kaveri Textiles Inc"), rows(screen).flatMap { Host.texts(it) })
        Host.tap(screen, R.id.tv_continue)
        Host.settle()
        // Nothing is selected on open, so continue stops at a toast and opens no screen.
        assertEquals("Please select company.", Host.toast())
        assertNull(Host.next())
    }

    @Test
    fun thePickIsStoredInTheServerAndTheApp() {
        val screen = openSelectCompany("dev.shah@example.com", "Choose!2026")
        // Selects the row whose only text is the wanted company; check fails if the row has no
        // click listener.
        check(rows(screen).first { Host.texts(it) == listOf("Kaveri Textiles Inc") }.performClick())
        Host.tap(screen, R.id.tv_continue)
        assertEquals(HomePage::class.java, Host.follow().javaClass)
        assertEquals("Default company saved.", Host.toast())
        val prefs = Host.prefs
        assertEquals("104", prefs.getString(SharedPreferenceKeys.COMPANYID, ""))
        assertTrue(prefs.getBoolean(SharedPreferenceKeys.isDefaultCompanySelected, false))
        val user = Gson().fromJson(prefs.getString(SharedPreferenceKeys.USERDATA, ""), LoginModel::class.java)
        // The stored user JSON is updated as well, not only COMPANYID.
        assertEquals(104, user.model.defaultCompanyId)
        // The server's record for this user holds the same default company.
        assertEquals(104, Host.server.auth.defaultCompanyId(Host.server.auth.userByEmail("dev.shah@example.com")!!))
    }

    @Test
    fun logOutClearsTheSessionAndReturnsToChooseUserType() {
        val screen = openSelectCompany("meera.iyer@example.com", "Company\$2026")
        val token = Host.prefs.getString(SharedPreferenceKeys.USERTOKEN, "")
        Host.tap(screen, R.id.cl_logout)
        // Logging out asks for confirmation, and the positive button confirms it.
        Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(ChooseUserTypeActivity::class.java, Host.follow().javaClass)
        assertEquals("You have been logged out.", Host.toast())
        // Default false here, so this also passes if the flag was removed rather than set to
        // false.
        assertFalse(Host.prefs.getBoolean(SharedPreferenceKeys.ISLOGGEDIN, false))
        assertFalse(Host.prefs.contains(SharedPreferenceKeys.USERDATA))
        // The token read before log out no longer maps to any user on the server.
        assertNull(Host.server.auth.userOf(token))
    }
}
