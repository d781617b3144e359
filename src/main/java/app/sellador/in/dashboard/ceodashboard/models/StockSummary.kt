package app.sellador.`in`.dashboard.ceodashboard.models

/**
 * AvailableStockValue is typed Any and defaults to Int 0, not a Double.
 */
data class StockSummary(
    val AvailableStockValue: Any = 0,
    val OrderReceivedQuantity: Int,
    val UnitsofMeasurement: String,
    val name: String
)
