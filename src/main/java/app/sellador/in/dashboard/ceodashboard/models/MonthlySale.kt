package app.sellador.`in`.dashboard.ceodashboard.models

/**
 * monthIndex is mutable and part of equals/hashCode; reassigning it changes equality and hashing.
 */
data class MonthlySale(
    val CurrentMonthSales: Double,
    val MonthsName: String,
    val PreviousMonthSales: Double,
    var monthIndex :Int
)
