/*
 * Monthly expense value; only monthIndex is mutable and can change after construction.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class Expense(
    val cYExpense: Double,
    val monthsName: String,
    var monthIndex: Int
)
