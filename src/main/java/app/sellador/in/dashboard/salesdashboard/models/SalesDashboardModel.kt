package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * ErrorMessage is typed Any, so it accepts any non-null value; Model cannot be null.
 */
data class SalesDashboardModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Model
)
