package app.sellador.`in`.reports.sales.salesByPeriod.models

/**
 * Sales for one week; Year is matched as a string against the Year model.
 */
data class WeekWise(
    val Sales: Double,
    val Week: Int,
    val Year: String
)
