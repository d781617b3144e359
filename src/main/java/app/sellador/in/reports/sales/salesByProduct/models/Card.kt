package app.sellador.`in`.reports.sales.salesByProduct.models

/**
 * CYAmount and PYAmount are non-null Doubles, so neither value can be absent.
 */
data class Card(
    val CYAmount: Double,
    val CardName: String,
    val CardTitle: String,
    val PYAmount: Double
)
