/*
 * Describes one stock item by name, unit and received quantity; availableStockValue is typed Any
 * and defaults to the Int 0 when omitted.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class StockSummary(
    val availableStockValue: Any = 0,
    val orderReceivedQuantity: Int,
    val unitsofMeasurement: String,
    val name: String
)
