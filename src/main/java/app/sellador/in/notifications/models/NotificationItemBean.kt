package app.sellador.`in`.notifications.models

/**
 * itemType defaults to 2; every other field must be supplied when constructing.
 */
data class NotificationItemBean(
    val Alert: String,
    val AlertId: Int,
    val CreatedOn: String,
    val IsAlert: Int,
    val IsRead: Boolean,
    val SrNo: Int,
    val itemType: Int = 2
)
