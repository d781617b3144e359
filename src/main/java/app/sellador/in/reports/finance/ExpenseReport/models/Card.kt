/*
 * Card data: name, title, two amounts and a mutable growth value.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.models

data class Card(
    val cYAmount: Double,
    val cardName: String,
    val cardTitle: String,
    var growth: Double,
    val pYAmount: Double
)
