/*
 * Receives Firebase Cloud Messaging callbacks and passes them to the rest of the app through RxBus
 * on the main thread. A refreshed token is published as a NotificationToken event. A message with
 * a notification payload is shown as a system notification, and its title and body are then
 * published as a NotificationMessage event. A message without that payload is only logged.
 */
package app.sellador.`in`.notifications.fcmService

import android.app.NotificationChannel
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.sellador.`in`.R
import app.sellador.`in`.models.RxEvent
import app.sellador.`in`.utils.RxBus

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService() : FirebaseMessagingService() {
    var TAG = "MyFirebase"
    var message = ""

    override fun onNewToken(token: String) {
        Handler(Looper.getMainLooper()).post {
            RxBus.publish(RxEvent.NotificationToken(token))
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "Data: ${remoteMessage.notification}")
        Log.d(TAG, "From: " + remoteMessage.from)
        val notification = remoteMessage.notification

        if (notification != null) {

            Log.d(TAG, "Message Notification Body: ${notification.body}")
            // A null title or body is written into the text as "null".
            message = notification.title + "\n" + notification.body
            // The app name serves as both channel id and channel name.
            val channelId = getString(R.string.app_name)
            val notify = NotificationCompat.Builder(this, channelId).setContentTitle(notification.title)
                .setContentText(notification.body).setSmallIcon(R.drawable.notification_icon).build()

            val manager = NotificationManagerCompat.from(applicationContext)
            // Android 8 and later drop a notification whose channel is not registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(channelId, channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT))
            }
            // The fixed id 0 makes each new notification replace the one before it.
            manager.notify(0, notify)
            createHandler()
        }
    }

    // Publishes the last received message on the main thread
    private fun createHandler() {
        // Copied before posting, so a later message overwriting the field cannot change what this
        // post publishes.
        val current = message
        Handler(Looper.getMainLooper()).post {
            RxBus.publish(RxEvent.NotificationMessage(current))
        }
    }


}
