/*
 * Pairs the current and previous year strings used to split chart data by year.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.models

data class Year(
    val currentYear: String,
    val previousYear: String
)
