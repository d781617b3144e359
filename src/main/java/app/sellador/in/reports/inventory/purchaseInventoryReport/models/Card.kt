package app.sellador.`in`.reports.inventory.purchaseInventoryReport.models

/**
 * The parser labels CYAmount as current purchase and PYAmount as previous purchase.
 */
data class Card(
    val CYAmount: Double,
    val CardName: String,
    val CardTitle: String,
    val PYAmount: Double
)
