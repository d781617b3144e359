package app.sellador.`in`.reports.inventory.stockAnalysis.models

/**
 * parseStockItem shows NAME, Stock and Amount and passes ID; Rate and StockValue go unread there.
 */
data class StockItem(
    val ID: Int,
    val Amount: Double,
    val NAME: String,
    val Rate: String,
    val Stock: String,
    val StockValue: Double
)
