package app.sellador.`in`.dashboard.ceodashboard.models

/**
 * ErrorMessage is a non-null Any, so it must be cast before being read as text.
 */
data class CeoDashboardModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Model
)
