package app.sellador.`in`.reports.inventory.purchaseInventoryReport.models

/**
 * Response wrapper: Model holds the report data, IsError and IsWarning carry status.
 */
data class PurchaseInventoryModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Model
)
