/*
 * Holds cYExpense and pYExpense for a named month; only monthIndex can be reassigned, and it still
 * counts in equals and hashCode.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class Expense(
    val cYExpense: Double,
    val monthsName: String,
    val pYExpense: Double,
    var monthIndex: Int
)
