/*
 * Immutable card record; data class equality compares all six fields.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class Card(
    val cYAmount: Double,
    val cardName: String,
    val cardTitle: String,
    val growth: Double,
    val pYAmount: Double,
    val pYTDAmount: Double
)
