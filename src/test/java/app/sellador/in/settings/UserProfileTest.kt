/*
 * Checks the User Profile screen reached from Settings. Its rows are compared with the signed-in
 * user's entry in users.json. When the profile call fails, the screen shows its no-data state, and
 * pull to refresh then loads the profile. openProfile goes from Home to Settings to User Profile
 * and can change the app's setup between opening Settings and tapping the row.
 */
package app.sellador.`in`.settings

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.utils.Constants
import app.sellador.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in user's profile, opened from the Settings row. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {
    @Before
    fun setUp() = SettingsScreens.setUp()

    @After
    fun drain() = Host.drain()

    /**
     * beforeOpen runs after Settings is open but before the row is tapped, so a changed server URL
     * affects only the profile screen's request.
     */
    private fun openProfile(beforeOpen: () -> Unit = {}): Activity {
        val settings = SettingsScreens.open(Host.signedInHome())
        beforeOpen()
        SettingsScreens.tapRow(settings, "User Profile")
        return Host.start(SettingsScreens.started())
    }

    /** Title, value and whether the verified badge shows, for each row of the profile list. */
    private fun shown(profile: Activity): List<Triple<String, String, Boolean>> =
        Host.rows(profile.findViewById(R.id.rv_user_Profile)).map {
            // The badge counts as shown only when it is VISIBLE. INVISIBLE and GONE both give
            // false.
            Triple(it.findViewById<TextView>(R.id.tv_title).text.toString(), it.findViewById<TextView>(R.id.tv_subtitle).text.toString(),
                it.findViewById<View>(R.id.tv_verified).visibility == View.VISIBLE)
        }

    /** Ana's profile as users.json has her. */
    private fun expected(): List<Triple<String, String, Boolean>> {
        // The role is "Admin" only when admin is exactly true. Gson reads the phone as a Double,
        // so it goes through Long to drop ".0". The phone badge shows unless otpRequired is true;
        // false, missing and null all show it.
        val ana = SettingsScreens.user("ana.rao@example.com")
        return listOf(
            Triple("Name", "${ana["firstName"]} ${ana["lastName"]}", false),
            Triple("Email Address", ana["email"] as String, true),
            Triple("Roles", if (ana["admin"] == true) "Admin" else "User", false),
            Triple("Phone Number", (ana["phone"] as Double).toLong().toString(), ana["otpRequired"] != true),
            Triple("Company", ana["customerName"] as String, false))
    }

    @Test
    fun theProfileShowsTheSignedInUser() {
        val profile = openProfile()
        // Waiting for the adapter alone is not enough, so Host.answered runs before the rows are
        // read.
        Host.waitUntil { profile.findViewById<RecyclerView>(R.id.rv_user_Profile).adapter != null }
        Host.answered()
        assertEquals(expected(), shown(profile))
        assertEquals(View.GONE, profile.findViewById<View>(R.id.cl_no_data_found).visibility)
        println("Profile: " + shown(profile))
    }

    @Test
    fun aFailedCallShowsNoDataAndPullToRefreshLoadsTheProfile() {
        val profile = openProfile { Constants.BaseUrl = StandInServer().start().also { it.stop() }.apiUrl }
        Host.waitUntil { profile.findViewById<View>(R.id.cl_no_data_found).visibility == View.VISIBLE }
        assertEquals(View.GONE, profile.findViewById<View>(R.id.rv_user_Profile).visibility)
        // Only the presence of a toast is checked, not its text.
        assertNotNull(Host.toast())

        // The app points back at a live server before the refresh, so the retried call can
        // succeed.
        Host.pointAppAtServer()
        val swipe = profile.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // SwipeRefreshLayout keeps its listener in the private field mListener with no getter.
        // Calling onRefresh on it directly does what a finished pull gesture does, without sending
        // touches.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Host.waitUntil { profile.findViewById<View>(R.id.rv_user_Profile).visibility == View.VISIBLE }
        Host.answered()
        assertEquals(View.GONE, profile.findViewById<View>(R.id.cl_no_data_found).visibility)
        assertEquals(expected(), shown(profile))
    }
}
