/*
 * Holds one dashboard card's current, prior-year and year-to-date amounts plus growth.
 */
package app.sellador.`in`.dashboard.cfodashboard.models

data class Card(
    val cYAmount: Double,
    val cardName: String,
    val cardTitle: String,
    val growth: Double,
    val pYAmount: Double,
    val pYTDAmount: Double
)
