/*
 * Wraps a report Model with error and warning flags and an untyped error message.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.models

data class SalesByPeriodModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Model
)
