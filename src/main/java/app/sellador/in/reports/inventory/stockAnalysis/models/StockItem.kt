/*
 * One product; stock is text, and only ID, NAME, stock and amount feed the table.
 */
package app.sellador.`in`.reports.inventory.stockAnalysis.models

data class StockItem(
    val ID: Int,
    val amount: Double,
    val NAME: String,
    val rate: String,
    val stock: String,
    val StockValue: Double
)
