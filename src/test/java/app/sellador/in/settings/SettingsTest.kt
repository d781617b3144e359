/*
 * Drives the Settings area under Robolectric, starting from a signed-in or demo home screen, and
 * checks each row, the log-out button and the Sync Status, About and Help screens. Every test
 * opens Settings through SettingsScreens after its setUp, and Host.drain runs after every test,
 * passed or failed. A tapped row is mostly judged by the intent the app asked for, which is not
 * started. Sync Status, About and Help are then started from that intent with Host.start. Expected
 * values are read from users.json and DataFiles rows, so the tests follow the data files.
 */
package app.sellador.`in`.settings

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.AboutActivity
import app.sellador.`in`.activities.ChooseUserTypeActivity
import app.sellador.`in`.activities.HelpActivity
import app.sellador.`in`.activities.SyncStatusActivity
import app.sellador.`in`.activities.UserProfileActivity
import app.sellador.`in`.dashboard.DataFiles
import app.sellador.`in`.dialogs.ChangePasswordDialog
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Constants
import app.sellador.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The Settings list, log out, sync status, About and Help, from HomePage's settings icon. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun setUp() = SettingsScreens.setUp()

    @After
    fun drain() = Host.drain()

    @Test
    fun aRegularUsersRowsEachOpenTheirScreen() {
        val settings = SettingsScreens.open(Host.signedInHome())
        assertEquals(listOf("User Profile", "Change Password", "Help", "About", "Sync Status"), SettingsScreens.titles(settings))
        // Robolectric's nextStartedActivity removes the oldest queued intent, so each tap's intent
        // is read in turn. If a tap started nothing, the !! in started() throws. The title is the
        // assert message, so a failure names its row.
        for ((title, screen) in listOf("User Profile" to UserProfileActivity::class.java, "Help" to HelpActivity::class.java,
                "About" to AboutActivity::class.java, "Sync Status" to SyncStatusActivity::class.java)) {
            SettingsScreens.tapRow(settings, title)
            assertEquals(title, screen.name, SettingsScreens.started().component!!.className)
        }
        // Change Password opens a dialog, not a screen, so it is checked through the latest dialog
        // and not through started().
        SettingsScreens.tapRow(settings, "Change Password")
        assertTrue(ShadowDialog.getLatestDialog().let { it is ChangePasswordDialog && it.isShowing })
    }

    @Test
    fun theDemoUserHasNoProfileOrPasswordRows() {
        // Continuing as guest on the user-type choice signs in the demo user, whose home screen
        // must load before Settings can be opened.
        Host.tap(Host.openChoice(), R.id.tv_continue_Guest_user)
        val settings = SettingsScreens.open(Host.loaded(Host.follow()))
        // For the demo user the two account rows are dropped and the other rows keep their order.
        assertEquals(listOf("Help", "About", "Sync Status"), SettingsScreens.titles(settings))
        for ((title, screen) in listOf("Help" to HelpActivity::class.java, "About" to AboutActivity::class.java,
                "Sync Status" to SyncStatusActivity::class.java)) {
            SettingsScreens.tapRow(settings, title)
            assertEquals(title, screen.name, SettingsScreens.started().component!!.className)
        }
    }

    @Test
    fun logOutAsksEndsTheSessionAndKeepsOnlyTheDeviceState() {
        val settings = SettingsScreens.open(Host.signedInHome())
        // This device-side flag is set before logging out so that the map compared after logout
        // shows it survives.
        Host.prefs.edit().putBoolean(SharedPreferenceKeys.isRated, true).apply()
        // The token, FCM token and install date are read before logging out so they can be
        // compared afterwards.
        val token = Host.prefs.getString(SharedPreferenceKeys.USERTOKEN, "")
        val fcm = Host.prefs.getString(SharedPreferenceKeys.FCMTOKEN, "")
        val installed = Host.prefs.getLong(SharedPreferenceKeys.appInstalledDate, 0)
        // The server knows the token here, so the assertNull after logout shows that the logout
        // request reached it.
        assertNotNull(Host.server.auth.userOf(token))

        Host.tap(settings, R.id.btn_logout)
        assertEquals("Are you sure you want to log out?", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        // Cancelling must leave the session on both sides: the server still holds the token and
        // ISLOGGEDIN stays true.
        Host.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.settle()
        assertNotNull(Host.server.auth.userOf(token))
        assertTrue(Host.prefs.getBoolean(SharedPreferenceKeys.ISLOGGEDIN, false))

        Host.tap(settings, R.id.btn_logout)
        Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(ChooseUserTypeActivity::class.java, Host.follow().javaClass)
        assertEquals("You have been logged out.", Host.toast())
        assertNull(Host.server.auth.userOf(token))
        // The whole preference map is compared, so any key left behind, such as USERTOKEN, fails
        // the test. The FCM token, install date and isRated are kept. The login, demo, filter and
        // display keys hold fixed values.
        assertEquals(mapOf(SharedPreferenceKeys.FCMTOKEN to fcm, SharedPreferenceKeys.appInstalledDate to installed,
            SharedPreferenceKeys.isRated to true, SharedPreferenceKeys.ISLOGGEDIN to false, SharedPreferenceKeys.isDemoUser to false,
            SharedPreferenceKeys.APPFILTER to "", SharedPreferenceKeys.SHOULDDISPLAYSCREEN to true), Host.prefs.all)
    }

    @Test
    fun logOutWithTheServerUnreachableStillSignsOutOnTheDevice() {
        val settings = SettingsScreens.open(Host.signedInHome())
        val token = Host.prefs.getString(SharedPreferenceKeys.USERTOKEN, "")
        // A server that is started and stopped at once leaves an API URL with nothing listening,
        // so the logout request cannot connect.
        Constants.BaseUrl = StandInServer().start().also { it.stop() }.apiUrl
        Host.tap(settings, R.id.btn_logout)
        Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(ChooseUserTypeActivity::class.java, Host.follow().javaClass)
        assertFalse(Host.prefs.getBoolean(SharedPreferenceKeys.ISLOGGEDIN, true))
        assertFalse(Host.prefs.contains(SharedPreferenceKeys.USERTOKEN))
        // The request never arrived, so the server still holds the token even though the device
        // has signed out.
        assertNotNull(Host.server.auth.userOf(token))
    }

    @Test
    fun syncStatusListsEachOfTheUsersCompaniesWithItsDates() {
        val settings = SettingsScreens.open(Host.signedInHome())
        SettingsScreens.tapRow(settings, "Sync Status")
        val screen = Host.start(SettingsScreens.started())
        val list = screen.findViewById<RecyclerView>(R.id.rv_status)
        Host.waitUntil { list.adapter != null }
        Host.answered()

        // Gson reads JSON numbers into a Map<String, Any?> as Double, so a company id comes back
        // as, for example, 3.0 and becomes 3 before it is compared with companyId.
        val ids = (SettingsScreens.user("ana.rao@example.com")["companies"] as List<*>).map { (it as Double).toInt() }
        // Parses an ISO local date-time with no offset and formats it in the default locale. "dd
        // MMM yyyy" gives a two-digit day, a short month name and the year.
        fun day(value: Any?, pattern: String) =
            LocalDateTime.parse(value as String).format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
        // The expected order is the companies file's order filtered to the user's ids, not the
        // order of the ids in users.json.
        val expected = DataFiles.rows("companies").filter { (it["companyId"] as Double).toInt() in ids }.map {
            listOf(it["companyName"], "Start Date : " + day(it["voucherStartDate"], "dd MMM yyyy"),
                "End Date : " + day(it["voucherEndDate"], "dd MMM yyyy"), "Last Sync : " + day(it["lastSyncDate"], "dd MMM yyyy HH:mm"))
        }
        // Each row gives four strings in the same order as the expected lists: name, start, end
        // and last sync.
        val shown = Host.rows(list).map { row ->
            listOf(R.id.tv_sync_title, R.id.tv_startDate, R.id.tv_endDate, R.id.tv_lastSync).map { row.findViewById<TextView>(it).text.toString() }
        }
        assertEquals(expected, shown)
        println("Sync status for Ana: $shown")
    }

    @Test
    fun aboutAndHelpShowTheVersionAndOpenTheirLinksInTheBrowser() {
        val settings = SettingsScreens.open(Host.signedInHome())
        // Taps a view and returns the data URI of the ACTION_VIEW intent that the tap queued, so a
        // browser is never started.
        fun opens(screen: android.app.Activity, id: Int): String {
            Host.tap(screen, id)
            return SettingsScreens.started().also { assertEquals(Intent.ACTION_VIEW, it.action) }.data.toString()
        }
        SettingsScreens.tapRow(settings, "About")
        val about = Host.start(SettingsScreens.started())
        assertEquals("Version 2.5 (16)", about.findViewById<TextView>(R.id.tv_help_label).text)
        // Links are tapped in the same order as the expected list: terms, privacy and the fixed
        // web address.
        assertEquals(listOf(Constants.contentURL + "/terms-of-use", Constants.contentURL + "/privacy-policy", "https://www.brightlane.example/"),
            listOf(R.id.tv_termsofuse, R.id.tv_privacy_policy, R.id.tv_web_link).map { opens(about, it) })

        // The Settings activity is still the one tapped here, because About was only started from
        // an intent and did not replace it.
        SettingsScreens.tapRow(settings, "Help")
        val help = Host.start(SettingsScreens.started())
        assertEquals(listOf(Constants.contentURL + "/faq/#mobile", Constants.contentURL + "/support"),
            listOf(R.id.cl_click_here, R.id.cl_support).map { opens(help, it) })
        println("About: " + Host.texts(about.window.decorView) + "; Help: " + Host.texts(help.window.decorView))
    }
}
