/*
 * Checks the home screen once the app's own login has answered: the company strip, the drawer
 * menu, the year list, error and retry, session expiry, the filter sheet, the rate prompt and a
 * chart card's help dialog. Most tests go through logInHome. It catches the intent the login
 * screen starts and launches Home from that intent itself. A test can therefore change the base
 * URL or the stored token between the login answer and Home's first requests. Tests that need
 * device state, such as the install date, write it into preferences before login.
 */
package app.sellador.`in`.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.dashboard.ceodashboard.fragments.CeoFragment
import app.sellador.`in`.dialogs.RateDialog
import app.sellador.`in`.fragments.BottomSheetFragment
import app.sellador.`in`.models.RxEvent
import app.sellador.`in`.models.YearsModel
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Constants
import app.sellador.`in`.utils.RxBus
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket
import java.time.Duration

/** The home screen after the app's own sign-in, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    @Before
    fun pointAtServer() = Host.pointAppAtServer()

    @After
    fun drain() = Host.drain()

    /** Logs in through the login screen; runs [beforeHome] after the login answer, just before Home starts. */
    private fun logInHome(email: String = "ana.rao@example.com", password: String = "Ledger@2026",
                          beforeHome: () -> Unit = {}): Activity {
        val login = Host.openLogin()
        Host.type(login, R.id.et_email_address, email)
        Host.type(login, R.id.et_password, password)
        Host.tap(login, R.id.btn_login)
        var intent: Intent? = null
        // Polls until the login screen has asked for its next screen; reading nextStartedActivity
        // takes that intent off Robolectric's queue, and the test starts it itself below.
        Host.waitUntil { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        beforeHome()
        // Home is started only after beforeHome, so changes made there are in place for Home's
        // first requests; the assertion checks that login led to Home and not to verification or
        // company selection.
        return Host.start(intent!!).also { assertEquals(HomePage::class.java, it.javaClass) }
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun theChainFillsTheCompanyStripMenuAndYears() {
        val home = Host.loaded(logInHome())
        assertEquals("Rao Traders Pvt Ltd", text(home, R.id.tv_company_name))
        assertEquals("16 Dec 2026", text(home, R.id.tv_lastSync_value))
        assertEquals("₹", text(home, R.id.tv_currency_value))
        assertEquals("Ana Rao", text(home, R.id.tv_username))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.iv_ChatBot).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.cl_no_data_found_home).visibility)
        // The year list is kept in preferences as JSON of a YearsModel, and the three years come
        // newest first.
        val years = Gson().fromJson(Host.prefs.getString(SharedPreferenceKeys.YEARLIST, ""), YearsModel::class.java)
        assertEquals(listOf("2026-2027", "2025-2026", "2024-2025"), years.model.map { it.year })
        assertEquals("₹", Host.prefs.getString(SharedPreferenceKeys.currency, ""))
    }

    @Test
    fun theServerDownShowsTheErrorAndRetryLoads() {
        // Binding port 0 takes a free port, and use closes the socket at once, so nothing listens
        // there and every call to that base URL is refused.
        val closed = ServerSocket(0).use { it.localPort }
        // The base URL changes after login but before Home starts, so only Home's requests fail.
        val home = logInHome { Constants.BaseUrl = "http://127.0.0.1:$closed/api/" }
        Host.waitUntil { home.findViewById<View>(R.id.cl_no_data_found_home).visibility == View.VISIBLE }
        assertEquals("Oops! Something went wrong.", text(home, R.id.tv_errorHome))
        assertEquals(View.GONE, home.findViewById<View>(R.id.cl_fragment).visibility)
        // Restores the base URL so the retry below reaches the server; the same screen then loads
        // without being restarted.
        Host.pointAppAtServer()
        Host.tap(home, R.id.btnRetryHome)
        Host.loaded(home)
        assertEquals(View.GONE, home.findViewById<View>(R.id.cl_no_data_found_home).visibility)
        assertEquals("Rao Traders Pvt Ltd", text(home, R.id.tv_company_name))
    }

    @Test
    fun anInvalidSessionSignsOut() {
        // A token the server does not know makes Home's first call fail as an expired session.
        logInHome { Host.prefs.edit().putString(SharedPreferenceKeys.USERTOKEN, "no-such-token").apply() }
        val next = Host.follow()
        assertEquals(ChooseUserTypeActivity::class.java, next.javaClass)
        assertEquals("Your session has expired. Please log in again.", Host.toast())
        // Read with default true, so this passes only if the flag is stored as false rather than
        // removed.
        assertFalse(Host.prefs.getBoolean(SharedPreferenceKeys.ISLOGGEDIN, true))
        assertFalse(Host.prefs.contains(SharedPreferenceKeys.USERDATA))
    }

    @Test
    fun theDrawerShowsTheServerMenuAndLoadsTheDefaultPage() {
        val home = Host.loaded(logInHome())
        val menu = Host.rows(home.findViewById(R.id.rv_menu)).map { it.findViewById<TextView>(R.id.tv_menu_title).text }
        assertEquals(listOf("Dashboard", "Sales", "Inventory", "Finance", "Feedback"), menu)
        assertEquals("CEO Dashboard", text(home, R.id.tv_title))
        // Lets the default page's fragment transaction run before the container is inspected.
        Host.settle()
        assertTrue((home as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.fl_container) is CeoFragment)
        // Picking a child item switches the title to that item's page.
        Host.tapChild(home, "Finance", "Receivables")
        assertEquals("Receivables Analysis", text(home, R.id.tv_title))
        // performClick returns true only when a click listener ran, so check fails on a row with
        // no handler; Feedback starts a separate screen instead of loading a fragment.
        check(Host.menuRow(home, "Feedback").findViewById<View>(R.id.cl_menu_super).performClick())
        assertEquals(FeedbackActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDemoUsersLockedItemGivesItsToast() {
        // The demo path needs no login, so it starts from the choice screen rather than from
        // logInHome.
        Host.tap(Host.openChoice(), R.id.tv_continue_Guest_user)
        val home = Host.loaded(Host.follow())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tvDemoUserLabel).visibility)
        assertEquals("Demo Retail Co", text(home, R.id.tv_company_name))
        Host.tapChild(home, "Finance", "Payables")
        // For the demo user a locked item only shows a toast; the title below shows that the page
        // did not change.
        assertEquals("To unlock full potential of Quillbrook, please sign up today at www.quillbrook.example", Host.toast())
        assertEquals("CEO Dashboard", text(home, R.id.tv_title))
    }

    @Test
    fun theFilterSheetChangesAndClearsTheCompany() {
        var home = Host.loaded(logInHome()) as AppCompatActivity
        val events = ArrayList<RxEvent.FilterEvent>()
        // Collects every FilterEvent posted on the bus while the sheet is used.
        val listening = RxBus.listen(RxEvent.FilterEvent::class.java).subscribe { events.add(it) }
        fun sheet(): View {
            Host.tap(home, R.id.iv_filter)
            // Gives the sheet 100 ms to be added before the newest BottomSheetFragment is looked
            // up; last() picks the latest one if more than one exists.
            Host.settle(100)
            return home.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().last().requireView()
        }
        // A sheet shown while the screen is re-created closes with it; the icon then opens a working one.
        sheet()
        // Re-creates the activity while a sheet is open; the old instance is replaced, so the
        // screen is fetched again from Host.started.
        Host.started.recreate()
        home = Host.loaded(Host.started.get()) as AppCompatActivity
        assertTrue(home.supportFragmentManager.fragments.none { it is BottomSheetFragment })
        var view = sheet()
        val companies = Host.rows(view.findViewById(R.id.rv_filter_items))
        assertEquals(listOf("Rao Traders Pvt Ltd", "Rao Exports LLP", "Shakti Foods Ltd"),
            companies.map { it.findViewById<TextView>(R.id.tv_itemName).text.toString() })
        // Picks the second company; applying should post its id 102 and reload the strip with that
        // company's name and sync date.
        check(companies[1].findViewById<View>(R.id.cl_filter_parent).performClick())
        check(view.findViewById<View>(R.id.tv_apply).performClick())
        Host.settle()
        assertEquals(102, events.last().companyID)
        assertEquals("Rao Exports LLP", text(home, R.id.tv_company_name))
        assertEquals("15 Dec 2026", text(home, R.id.tv_lastSync_value))
        view = sheet()
        // Clear returns to the default company: the event carries id 101 with clearData set, and
        // the strip shows the first company again.
        check(view.findViewById<View>(R.id.tv_clear).performClick())
        Host.settle()
        // Disposed before the asserts so the subscription does not outlive the test.
        listening.dispose()
        assertEquals(101, events.last().companyID)
        assertTrue(events.last().clearData)
        assertEquals("Rao Traders Pvt Ltd", text(home, R.id.tv_company_name))
        assertEquals("16 Dec 2026", text(home, R.id.tv_lastSync_value))
    }

    /**
     * Looks at every dialog shown so far, since ShadowDialog keeps them all; only a RateDialog
     * that is still showing counts.
     */
    private fun rateDialogShown() = ShadowDialog.getShownDialogs().any { it is RateDialog && it.isShowing }

    @Test
    fun noRatePromptWithinSevenDaysOfInstall() {
        Host.loaded(logInHome())
        // The first run records an install date, and while that date is less than seven days old
        // no prompt appears.
        assertTrue(Host.prefs.getLong(SharedPreferenceKeys.appInstalledDate, 0) > 0)
        assertFalse(rateDialogShown())
    }

    @Test
    fun theRatePromptAfterSevenDaysStoresRateNow() {
        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, which is eight days before now and past the
        // seven-day threshold in the test name.
        val installed = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000
        // Written before login so that Home reads it when it starts.
        Host.prefs.edit().putLong(SharedPreferenceKeys.appInstalledDate, installed).apply()
        logInHome()
        Host.waitUntil { rateDialogShown() }
        val dialog = ShadowDialog.getShownDialogs().last { it is RateDialog }
        check(dialog.findViewById<View>(R.id.tv_rate_now)!!.performClick())
        assertTrue(Host.prefs.getBoolean(SharedPreferenceKeys.isRated, false))
        assertFalse(dialog.isShowing)
        // Rate now opens the app's store page through a market URI that carries the package id.
        assertEquals("market://details?id=app.sellador.in",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun aCardsInfoIconShowsItsHelpText() {
        val home = Host.loaded(logInHome()) as AppCompatActivity
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fl_container) as CeoFragment
        // Waits until all 14 chart cards are in the adapter, so the first card's data is present.
        Host.waitUntil { fragment.mChartlistadapter.itemCount == 14 }
        val rv = fragment.view!!.findViewById<RecyclerView>(R.id.rv_chart)
        // Scrolling and a 100 ms pass lay out the first row; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        rv.scrollToPosition(0)
        Host.pass(Duration.ofMillis(100))
        check(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_info).performClick())
        // The help text is read from the newest dialog, and the two checks below test its opening
        // and a paragraph break in the middle.
        val shown = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_itemName).text.toString()
        assertTrue(shown, shown.startsWith("Shows the comparison of Total Sales from previous year till today"))
        assertTrue(shown, shown.contains("to track the progress.\n\nThe Target shall be set"))
    }
}
