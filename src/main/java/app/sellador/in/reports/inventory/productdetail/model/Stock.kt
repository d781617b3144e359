/*
 * Wraps a stock response: error and warning flags, StockModel rows.
 */
package app.sellador.`in`.reports.inventory.productdetail.model

data class Stock(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: ArrayList<StockModel>
)
