/*
 * One month's expense amount in a finance year; monthIndex is mutable.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.models

data class ExpenseMonthly(
    val amount: Double,
    val financeYear: String,
    val monthsName: String,
    var monthIndex: Int
)
