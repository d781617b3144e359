/*
 * Holds one card's today and yesterday amounts next to a growth figure and three text labels.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class Card(
    val cardName: String,
    val cardSubTitle: String,
    val cardTitle: String,
    val growth: Double,
    val todayAmount: Double,
    val yesterdayAmount: Double
)
