package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * ClosingValue is a String; parse it before comparing or summing.
 */
data class FastStockMovement(
    val CardName: String,
    val ClosingValue: String,
    val Name: String,
    val Parent: String
)
