/*
 * Immutable record of one slow-moving stock item, with its closing value kept as text rather than
 * a number.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class SlowStockMovement(
        val cardName: String,
        val closingValue: String,
        val name: String,
        val parent: String
    )
