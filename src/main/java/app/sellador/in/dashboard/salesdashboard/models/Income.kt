/*
 * Holds cYIncomes and pYIncomes for one month; only monthIndex stays reassignable.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class Income(
    val cYIncomes: Double,
    val monthsName: String,
    val pYIncomes: Double,
    var monthIndex: Int
)
