/*
 * Amount for one category; the list of these is charted through StockCategoryParsing.
 */
package app.sellador.`in`.reports.inventory.stockAnalysis.models

data class StockCategory(
    val amount: Double,
    val category: String
)
