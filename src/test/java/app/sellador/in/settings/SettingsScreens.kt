package app.sellador.`in`.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.SettingActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The settings area's steps as a user takes them, and the data files' users the tests compute from. */
object SettingsScreens {
    /**
     * Points the app at the stand-in, with storage already allowed: the dashboard that Home opens asks for it, and
     * its request would come before the screens these tests follow.
     */
    fun setUp() {
        Host.pointAppAtServer()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Opens Settings from HomePage's settings icon. */
    fun open(home: Activity): Activity {
        Host.tap(home, R.id.iv_settings)
        return Host.follow().also { assertEquals(SettingActivity::class.java, it.javaClass) }
    }

    /** The titles of the Settings rows, top to bottom. */
    fun titles(settings: Activity): List<String> =
        Host.rows(settings.findViewById(R.id.rv_setting)).map { it.findViewById<TextView>(R.id.tv_setting_item).text.toString() }

    /** Taps the Settings row with a title. */
    fun tapRow(settings: Activity, title: String) {
        val row = Host.rows(settings.findViewById(R.id.rv_setting)).first { it.findViewById<TextView>(R.id.tv_setting_item).text == title }
        check(row.findViewById<View>(R.id.cl_setting_parent).performClick())
        Host.settle(100)
    }

    /** The intent of the screen the app asked for last, without starting it (a browser, or a screen only named). */
    fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!

    /** A user of users.json by email. */
    fun user(email: String): Map<String, Any?> {
        val rows: List<Map<String, Any?>> =
            Gson().fromJson(File("stubs/server/data/users.json").readText(), object : TypeToken<List<Map<String, Any?>>>() {}.type)
        return rows.first { it["email"] == email }
    }
}
