/*
 * Holds one week's sales total, tagged with its week number and year string.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.models

data class WeekWise(
    val sales: Double,
    val week: Int,
    val year: String
)
