/*
 * Holds one month's current-year outstanding amount; monthIndex can be reassigned after
 * construction.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class Outstanding(
    val cYOutstanding: Double,
    val monthsName: String,
    var monthIndex: Int
)
