/*
 * Holds one year's sales total together with its year string.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.models

data class YearWise(
    val sales: Double,
    val year: String
)
