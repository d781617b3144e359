package app.sellador.`in`.reports.sales.salesByPeriod.models

/**
 * Total sales for one year, keyed by the year string.
 */
data class YearWise(
    val Sales: Double,
    val Year: String
)
