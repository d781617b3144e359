/*
 * Amount for one group, keyed by parent; the list of these is charted through
 * StockByProductGroupsParsing.
 */
package app.sellador.`in`.reports.inventory.stockAnalysis.models

data class StockGroup(
    val amount: Double,
    val parent: String
)
