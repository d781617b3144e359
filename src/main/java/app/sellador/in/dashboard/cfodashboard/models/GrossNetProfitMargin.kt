package app.sellador.`in`.dashboard.cfodashboard.models

/**
 * monthIndex is mutable and part of equals/hashCode, so changing it alters equality.
 */
data class GrossNetProfitMargin(
    val CYGrossProfitMargin: Double,
    val CYNettProfitMargin: Double,
    val MonthsName: String,
    val PYGrossProfitMargin: Double,
    val PYNettProfitMargin: Double,
    var monthIndex: Int
)
