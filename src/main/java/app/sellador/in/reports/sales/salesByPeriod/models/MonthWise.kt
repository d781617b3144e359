/*
 * Holds one month's sales for a year; monthIndex is mutable, unlike the other fields.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.models

data class MonthWise(
    val monthsName: String,
    val sales: Double,
    val year: String,
    var monthIndex: Int
)
