package app.sellador.`in`.dashboard.cfodashboard.models

/**
 * Growth is stored as supplied; nothing here derives it from the amounts.
 */
data class Card(
    val CYAmount: Double,
    val CardName: String,
    val CardTitle: String,
    val Growth: Double,
    val PYAmount: Double,
    val PYTDAmount: Double
)
