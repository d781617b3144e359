package app.sellador.`in`.reports.inventory.productdetail.model

/**
 * Rate is text parsed to a number when bound, while Amount is formatted directly.
 */
data class PurchaseModel(
    val Amount: Double,
    val FinanceYear: String,
    val Months: String,
    val Qty: String,
    val Rate: String
)
