package app.sellador.`in`.reports.sales.salesByPeriod.models

/**
 * Only monthIndex is mutable; Year is kept as a String, not a number.
 */
data class MonthWise(
    val MonthsName: String,
    val Sales: Double,
    val Year: String,
    var monthIndex: Int
)
