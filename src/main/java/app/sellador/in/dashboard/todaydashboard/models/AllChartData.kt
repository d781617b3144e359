/*
 * Holds one chart point: an amount with card labels and a month name. Only monthIndex is a var, so
 * it can be reset after construction.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class AllChartData(
    val amount: Double,
    val cardName: String,
    val cardSubTitle: String,
    val cardTitle: String,
    val monthsName: String,
    var monthIndex:Int
)
