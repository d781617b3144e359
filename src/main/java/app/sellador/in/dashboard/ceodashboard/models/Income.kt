/*
 * Pairs two income figures with a month name and a month index that can be reassigned after
 * construction.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class Income(
    val cYIncomes: Double,
    val monthsName: String,
    val pYIncomes: Double,
    var monthIndex:Int
)
