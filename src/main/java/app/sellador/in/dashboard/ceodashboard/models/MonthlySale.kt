/*
 * Pairs current and previous month sales totals with a month name and a reassignable month index.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class MonthlySale(
    val currentMonthSales: Double,
    val monthsName: String,
    val previousMonthSales: Double,
    var monthIndex :Int
)
