/*
 * Has the same four fields as FastStockMovement, but equality checks the type, so equal values
 * never match across the two.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class NonMovingStock(
    val cardName: String,
    val closingValue: String,
    val name: String,
    val parent: String
)
