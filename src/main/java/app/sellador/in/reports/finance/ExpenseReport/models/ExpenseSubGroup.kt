/*
 * One sub-group's expense amount; ExpensebyGroupViewAllActivity turns each into a row.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.models

data class ExpenseSubGroup(
    val amount: Double,
    val financeYear: String,
    val subGroups: String
)
