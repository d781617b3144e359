package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * The Double fields compare like Double.compare, so 0.0 and -0.0 make cards unequal.
 */
data class Card(
    val CYAmount: Double,
    val CardName: String,
    val CardTitle: String,
    val Growth: Double,
    val PYAmount: Double,
    val PYTDAmount: Double
)
