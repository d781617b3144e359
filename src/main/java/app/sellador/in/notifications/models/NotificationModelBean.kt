/*
 * Carries the unread count alongside the notification items.
 */
package app.sellador.`in`.notifications.models

data class NotificationModelBean(
    val unreadNotifications: Int,
    val data: List<NotificationItemBean>
)
