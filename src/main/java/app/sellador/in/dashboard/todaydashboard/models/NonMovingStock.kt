package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * Same fields as FastStockMovement, but a distinct type, so not interchangeable.
 */
data class NonMovingStock(
    val CardName: String,
    val ClosingValue: String,
    val Name: String,
    val Parent: String
)
