/*
 * Holds one report card: a name, a title and two Double amounts, cYAmount and pYAmount.
 */
package app.sellador.`in`.reports.sales.salesByProduct.models

data class Card(
    val cYAmount: Double,
    val cardName: String,
    val cardTitle: String,
    val pYAmount: Double
)
