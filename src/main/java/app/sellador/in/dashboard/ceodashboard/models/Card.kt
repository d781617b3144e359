/*
 * Groups cYAmount, pYAmount and pYTDAmount with a growth figure under a card name and title.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class Card(
    val cYAmount: Double,
    val cardName: String,
    val cardTitle: String,
    val growth: Double,
    val pYAmount: Double,
    val pYTDAmount: Double
)
