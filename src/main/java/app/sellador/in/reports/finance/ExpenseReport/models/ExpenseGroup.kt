/*
 * One group's expense amount within a finance year.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.models

data class ExpenseGroup(
    val amount: Double,
    val financeYear: String,
    val groups: String
)
