/*
 * Holds one stock entry with its parent and card name. closingValue is text, so numeric use needs
 * parsing.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class FastStockMovement(
    val cardName: String,
    val closingValue: String,
    val name: String,
    val parent: String
)
