/*
 * Holds one quarter's sales amount, tagged with its year as a string.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.models

data class QuarterWise(
    val quarter: String,
    val sales: Double,
    val year: String
)
