package app.sellador.`in`.reports.inventory.productdetail.model

/**
 * Amounts are Doubles, while quantities are optional strings that default to null.
 */
data class StockModel(
    val FinanceYear: String,
    val MonthId: String,
    val PurchaseAmount: Double,
    val PurchaseQty: String?=null,
    val SellAmount: Double,
    val SellQty: String?=null
)
