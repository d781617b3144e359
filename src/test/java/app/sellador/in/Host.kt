package app.sellador.`in`

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.fragments.BottomSheetFragment
import app.sellador.`in`.utils.Constants
import app.sellador.server.StandInServer
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/**
 * The host's part, shared by the tests and the start command: the server stand-in in this JVM, the app pointed
 * at it, and screens started from the intents the app sends, as a device starts them.
 */
object Host {
    val server: StandInServer by lazy { StandInServer().start() }

    /** Points the app's server addresses at the stand-in; call before the app starts. */
    fun pointAppAtServer() {
        Constants.BaseUrl = server.apiUrl
        Constants.chatBotURL = server.botUrl
        Constants.demoLoginURL = server.apiUrl + "Login/DemoLogin"
    }

    /** Starts the app from its launcher intent, on a device that has its Android id as a device does. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** The screen started last, as the device holds it: recreate() re-creates it as a rotation does. */
    lateinit var started: ActivityController<Activity>

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .also { started = it }.setup().get()

    /** Lets the main looper run for the given time, as the clock of a device would. */
    fun pass(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /** Runs the main looper, with real time for the server's answers, until the condition holds. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The next screen the app started, started as the device would; null if it started none. */
    fun next(): Activity? =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { start(it) }

    /** Waits until the app starts another screen, then starts it. */
    fun follow(timeoutMs: Long = 10_000): Activity {
        var activity: Activity? = null
        waitUntil(timeoutMs) { activity = next(); activity != null }
        return activity!!
    }

    /** The texts of the visible TextViews (buttons included) on a screen. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper for a while with real time, so that an answer the server would give has arrived. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Lets the answers of calls still under way arrive within this test, so that none lands in the next one. */
    fun drain() = settle(1000)

    /** Types text into an EditText of a screen, as a user does. */
    fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /** Taps a view of a screen. */
    fun tap(screen: Activity, id: Int) = check(screen.findViewById<View>(id).performClick())

    /** The dialog the app showed last. */
    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** The text of the toast the app showed last. */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Runs the main looper until the progress dialog the app shows while it waits for the server is gone. */
    fun answered() = waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }

    /** The app's stored preferences (the file its SharedPreference wraps). */
    val prefs: SharedPreferences
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("Sellador", Context.MODE_PRIVATE)

    /** Launches the app signed out and goes past the welcome screen to the choice of how to enter. */
    fun openChoice(): Activity {
        launch()
        pass(Duration.ofSeconds(3))
        tap(follow(), R.id.tv_continue)
        return follow()
    }

    /** Launches the app signed out and goes past the welcome screen and the "log in" choice to the login screen. */
    fun openLogin(): Activity {
        tap(openChoice(), R.id.tv_continue)
        return follow()
    }

    /** Logs in through the login screen and returns the screen the app goes on to. */
    fun logIn(email: String, password: String): Activity {
        val login = openLogin()
        type(login, R.id.et_email_address, email)
        type(login, R.id.et_password, password)
        tap(login, R.id.btn_login)
        return follow()
    }

    /**
     * The public folders a device has (Download, Pictures) in its external storage, where the app saves its exports.
     * Robolectric puts them elsewhere than its external storage directory unless told, and gives each test new
     * folders while FileProvider keeps the roots it first found for the life of the JVM: those are dropped, so that
     * it finds this test's folders as on a device.
     */
    fun publicFolders() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        listOf(Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_PICTURES)
            .forEach { Environment.getExternalStoragePublicDirectory(it).mkdirs() }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Signs Ana in through the login screen and waits for HomePage's loading chain (her CEO dashboard of 101). */
    fun signedInHome(): HomePage = loaded(logIn("ana.rao@example.com", "Ledger@2026")) as HomePage

    /** Waits until HomePage's chain has built the drawer menu (the last step after the summary). */
    fun loaded(home: Activity): Activity {
        waitUntil { home.findViewById<RecyclerView>(R.id.rv_menu).adapter != null }
        answered()
        settle()
        return home
    }

    /** The rows a list shows, laid out as on a screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The drawer menu's row of a group. */
    fun menuRow(home: Activity, label: String): View =
        rows(home.findViewById(R.id.rv_menu)).first { it.findViewById<TextView>(R.id.tv_menu_title).text == label }

    /** Taps a child of a group in the drawer menu, opening the group first. */
    fun tapChild(home: Activity, group: String, label: String) {
        val row = menuRow(home, group)
        if (row.findViewById<View>(R.id.rv_child_menu).visibility != View.VISIBLE) {
            check(row.findViewById<View>(R.id.cl_menu_super).performClick())
            settle(100)
        }
        val children = rows(menuRow(home, group).findViewById(R.id.rv_child_menu))
        check(children.map { it.findViewById<TextView>(R.id.tv_menu_subtitle) }.first { it.text == label }.performClick())
        settle(100)
    }

    /** Picks a company in the filter sheet (opened by iv_filter) and taps Apply. */
    fun applyCompany(home: HomePage, companyId: Int) {
        val name = server.data.rows("companies").first { (it["companyId"] as Number).toInt() == companyId }["companyName"]
        tap(home, R.id.iv_filter)
        settle(100)
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().last().requireView()
        val row = rows(sheet.findViewById(R.id.rv_filter_items)).first { it.findViewById<TextView>(R.id.tv_itemName).text == name }
        check(row.findViewById<View>(R.id.cl_filter_parent).performClick())
        check(sheet.findViewById<View>(R.id.tv_apply).performClick())
        settle()
    }

    /** The intent the app shared through the chooser it started last. */
    fun chooser(): Intent {
        var intent: Intent? = null
        waitUntil { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        check(intent!!.action == Intent.ACTION_CHOOSER)
        return intent!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** A file in the public Downloads folder, where the app saves its exports. */
    fun download(name: String) = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)

    /** The date stamp the app puts in the names of its exports. */
    fun stamp(): String = SimpleDateFormat("yyyy_dd_MM").format(Calendar.getInstance().time)

    /** The card of that title in a screen's chart list (titles compared trimmed), scrolled to and laid out. */
    fun card(fragment: Fragment, adapter: DashboardChartAdapter, title: String): View {
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.rv_chart)
        val position = adapter.getListofCharts()!!.indexOfFirst { it.title.trim() == title }
        check(position >= 0) { "no card $title" }
        rv.scrollToPosition(position)
        pass(Duration.ofMillis(300))
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
