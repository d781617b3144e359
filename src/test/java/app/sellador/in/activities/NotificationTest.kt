/*
 * Checks the unread badge on Home, the notification list it opens, and how the push service
 * handles a message and a new token. home() logs in, waits until the drawer is bound and the badge
 * is shown, and calls Host.answered before returning. The push service is built directly with
 * Robolectric and its callbacks are called by hand. The tests then check the posted notification,
 * Home's alert and the token the server stores.
 */
package app.sellador.`in`.activities

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.notifications.fcmService.MyFirebaseMessagingService
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The unread badge and the notification list; push messages and the push token. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @Before
    fun pointAtServer() = Host.pointAppAtServer()

    @After
    fun drain() = Host.drain()

    private fun home(): Activity {
        val home = Host.logIn("ana.rao@example.com", "Ledger@2026")
        Host.waitUntil { home.findViewById<RecyclerView>(R.id.rv_menu).adapter != null }
        // The badge becomes visible only after its count arrives, so waiting on its visibility
        // orders the test after that answer.
        Host.waitUntil { home.findViewById<View>(R.id.tv_notification_count).visibility == View.VISIBLE }
        Host.answered()
        return home
    }

    private fun badge(home: Activity) = home.findViewById<TextView>(R.id.tv_notification_count).text.toString()

    @Test
    fun theBadgeCountsTheUnreadAndTheListShowsThemAll() {
        val home = home()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.cl_notification).visibility)
        // Two of the three notifications in the list are unread.
        assertEquals("2", badge(home))
        Host.tap(home, R.id.cl_notification)
        val list = Host.follow()
        assertEquals(NotificationActivity::class.java, list.javaClass)
        Host.answered()
        Host.settle()
        val rows = list.findViewById<RecyclerView>(R.id.rv_notification)
        // Measuring and laying out the list in a 1000 by 3000 box makes the RecyclerView bind its
        // rows; without a layout pass childCount stays 0.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 3000)
        assertEquals(listOf("Receivables over 90 days crossed 5 lakh for Rao Traders Pvt Ltd",
            "Data of Rao Exports LLP synced", "Monthly sales report for November is ready"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_notification_title).text.toString() })
        // The first row's time is shown as day/month/year with a 12-hour clock.
        assertEquals("14/12/2026 10:15 AM",
            rows.getChildAt(0).findViewById<TextView>(R.id.tv_notification_time).text.toString())
        // Opening the list leaves the unread count unchanged.
        assertEquals("2", badge(home))
    }

    @Test
    fun aPushMessagePostsTheNotificationAndTheAlert() {
        val home = home()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage("Sync finished", "Rao Traders Pvt Ltd is up to date", emptyMap()))
        val manager = home.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications
        // Exactly one notification is posted for the message.
        assertEquals(1, posted.size)
        // The channel the notification names must have been created, which Android requires before
        // posting to a channel.
        assertNotNull(manager.getNotificationChannel(posted[0].channelId))
        assertEquals("Sync finished", posted[0].extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Rao Traders Pvt Ltd is up to date", posted[0].extras.getString(Notification.EXTRA_TEXT))
        Host.settle()
        val alert = Host.dialog()
        // While Home is open, the message also shows as an alert with the app name as its title,
        // the message title and body on two lines, and one OK button.
        assertEquals(listOf("Brightlane", "Sync finished\nRao Traders Pvt Ltd is up to date", "OK"),
            Host.texts(alert.window!!.decorView))
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.answered()
        // The push does not change the unread count.
        assertEquals("2", badge(home))
    }

    @Test
    fun aNewTokenIsStoredAndSentToTheServer() {
        home()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("push-token-42")
        // Waits until the server holds the new token under the signed-in user's id, since the
        // upload runs asynchronously.
        Host.waitUntil { Host.server.home.fcmTokenOf("USR-1001") == "push-token-42" }
        Host.answered()
        assertEquals("push-token-42", Host.prefs.getString(SharedPreferenceKeys.FCMTOKEN, ""))
    }
}
