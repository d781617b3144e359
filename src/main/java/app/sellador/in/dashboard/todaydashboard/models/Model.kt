package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * Equality compares every list element by element, so instances with equal contents are equal.
 */
data class Model(
    val AllChartData: List<AllChartData>,
    val Cards: List<Card>,
    val FastStockMovement: List<FastStockMovement>,
    val NonMovingStock: List<NonMovingStock>,
    val PayableGridData: List<PayableGridData>,
    val ReceivableGridData: List<ReceivableGridData>,
    val SlowStockMovement: List<SlowStockMovement>,
    val Taxes: List<Taxe>,
    val TopPurchase: List<TopPurchase>,
    val TopSales: List<TopSale>,
    val Years: List<Year>
)
