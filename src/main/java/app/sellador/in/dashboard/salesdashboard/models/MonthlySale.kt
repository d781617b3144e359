/*
 * Pairs one month's current-year and prior-year sales; only monthIndex is mutable.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class MonthlySale(
    val cYSales: Double,
    val monthsName: String,
    val pYSales: Double,
    var monthIndex: Int
)
