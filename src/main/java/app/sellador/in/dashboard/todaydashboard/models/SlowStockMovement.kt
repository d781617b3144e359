package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * ClosingValue is a String, unlike the Double balances in the grid rows, so convert it before
 * doing any arithmetic.
 */
data class SlowStockMovement(
        val CardName: String,
        val ClosingValue: String,
        val Name: String,
        val Parent: String
    )
