/*
 * Report payload holding two totals and the breakdowns by category, by group and by item.
 */
package app.sellador.`in`.reports.inventory.stockAnalysis.models

data class Model(
    val BadStockValue: Double,
    val stockCategory: List<StockCategory>,
    val stockGroup: List<StockGroup>,
    val StockItem: List<StockItem>,
    val StockValue: Double
)
