package app.sellador.`in`

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.biometrics.BiometricManager
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.dashboard.DataFiles
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.utils.Constants
import app.sellador.server.StandInServer
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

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

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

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
     * The stored state a sign-in leaves (LoginActivity: ISLOGGEDIN, ISMOBILEVERIFY, isDefaultCompanySelected,
     * COMPANYID, USERID, USERTOKEN, USERDATA), from the stand-in's real answer to Ana's login, with the company given as
     * the current one, on a device with no biometric enrolled, so that the splash goes straight to HomePage.
     */
    fun signedInState(companyId: Int) {
        val app = RuntimeEnvironment.getApplication()
        val answer = String(DataFiles.post(server.apiUrl, "loginUser",
            mapOf(ApiRequestParams.USERNAME to "ana.rao@example.com", ApiRequestParams.PASSWORD to "Ledger@2026")))
        val user = Gson().fromJson(answer, LoginModel::class.java).model
        app.getSharedPreferences("Sellador", Context.MODE_PRIVATE).edit()
            .putBoolean(SharedPreferenceKeys.ISLOGGEDIN, true)
            .putBoolean(SharedPreferenceKeys.ISMOBILEVERIFY, true)
            .putBoolean(SharedPreferenceKeys.isDefaultCompanySelected, true)
            .putString(SharedPreferenceKeys.COMPANYID, companyId.toString())
            .putString(SharedPreferenceKeys.USERID, user.strUserId)
            .putString(SharedPreferenceKeys.USERTOKEN, user.token)
            .putString(SharedPreferenceKeys.USERDATA, answer)
            .apply()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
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

    /**
     * Opens a page as a tap on its child in the drawer menu does: HomePage.loadFragment(route, label), once
     * HomePage's loading chain has opened the default page. For a company other than the signed-in user's default
     * it sets what the chain leaves for the current company (HomePage's companyID, the stored company name, last
     * sync date and currency); switching the tests to the filter sheet is still to do.
     */
    fun openFromMenu(home: HomePage, route: String, label: String, companyId: Int) {
        // HomePage's own loading chain first opens the user's default page.
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.fl_container) != null }
        settle()
        HomePage::class.java.getDeclaredField("companyID").apply { isAccessible = true }.set(home, companyId)
        val today = LocalDate.parse(server.data.obj("app")["today"] as String)
        home.getSharedPreferences("Sellador", Context.MODE_PRIVATE).edit()
            .putString(SharedPreferenceKeys.CompanyName, "Company $companyId")
            .putString(SharedPreferenceKeys.lastsync, today.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)))
            .putString(SharedPreferenceKeys.currency, "\u20B9")
            .apply()
        Constants.currencyValue = "\u20B9"
        home.loadFragment(route, label)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
