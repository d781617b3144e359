/*
 * Wraps a Model with error and warning flags and an untyped error message.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

data class PurchaseByPeriodModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Model
)
