/*
 * Describes one notification row; itemType is 2 unless given.
 */
package app.sellador.`in`.notifications.models

data class NotificationItemBean(
    val alert: String,
    val AlertId: Int,
    val createdOn: String,
    val isAlert: Int,
    val IsRead: Boolean,
    val SrNo: Int,
    val itemType: Int = 2
)
