/*
 * Wraps a notification response with its error flags and payload.
 */
package app.sellador.`in`.notifications.models

data class NotificationModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: NotificationModelBean
)
