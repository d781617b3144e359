/*
 * Wraps the report's Model payload with error and warning flags and an untyped message.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.models

data class PurchaseInventoryModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Model
)
