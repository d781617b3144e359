/*
 * Pairs current and previous month purchase totals with a month name and a reassignable month
 * index.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class MonthlyPurchase(
    val currentMonthPurchase: Double,
    val monthsName: String,
    val previousMonthPurchase: Double,
    var monthIndex :Int
)
