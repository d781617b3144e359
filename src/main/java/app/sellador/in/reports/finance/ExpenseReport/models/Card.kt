package app.sellador.`in`.reports.finance.ExpenseReport.models

/**
 * Growth is the only mutable field; the amounts and names stay fixed.
 */
data class Card(
    val CYAmount: Double,
    val CardName: String,
    val CardTitle: String,
    var Growth: Double,
    val PYAmount: Double
)
