package app.sellador.`in`.dashboard.ceodashboard.models

/**
 * Growth is a stored field, not computed here from CYAmount and PYAmount.
 */
data class Card(
    val CYAmount: Double,
    val CardName: String,
    val CardTitle: String,
    val Growth: Double,
    val PYAmount: Double,
    val PYTDAmount: Double
)
