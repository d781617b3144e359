/*
 * Gathers every dashboard section into one object, each section as a list of its own record type.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * Each field is a non-null List, so an absent section must arrive as an empty list, not null.
 */
data class Model(
    val allChartData: List<AllChartData>,
    val cards: List<Card>,
    val fastStockMovement: List<FastStockMovement>,
    val nonMovingStock: List<NonMovingStock>,
    val payableGridData: List<PayableGridData>,
    val receivableGridData: List<ReceivableGridData>,
    val slowStockMovement: List<SlowStockMovement>,
    val taxes: List<Taxe>,
    val topPurchase: List<TopPurchase>,
    val topSales: List<TopSale>,
    val years: List<Year>
)
