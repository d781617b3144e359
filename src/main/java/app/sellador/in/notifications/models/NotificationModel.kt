package app.sellador.`in`.notifications.models

/**
 * ErrorMessage is typed Any, so its runtime type must be checked before use.
 */
data class NotificationModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: NotificationModelBean
)
