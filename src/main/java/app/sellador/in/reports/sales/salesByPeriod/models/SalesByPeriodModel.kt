package app.sellador.`in`.reports.sales.salesByPeriod.models

/**
 * Wraps the report payload, with error and warning flags alongside it.
 */
data class SalesByPeriodModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Model
)
