package app.sellador.`in`.dashboard.cfodashboard.models

/**
 * ErrorMessage is typed Any, so readers must check or convert its type.
 */
data class CfoDashboardModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Model
)
