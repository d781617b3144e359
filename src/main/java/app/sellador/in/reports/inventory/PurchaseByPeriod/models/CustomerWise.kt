package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

/**
 * One purchase total per customer name; Purchase is a Double amount.
 */
data class CustomerWise(
    val Customer: String,
    val Purchase: Double
)
