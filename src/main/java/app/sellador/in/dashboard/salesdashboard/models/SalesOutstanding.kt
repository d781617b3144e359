/*
 * Pairs one month's sales and outstanding totals; only monthIndex is a var, so it can be
 * reassigned after construction.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class SalesOutstanding(
    val monthsName: String,
    val outstanding: Double,
    val sales: Double,
    var monthIndex: Int
    )
