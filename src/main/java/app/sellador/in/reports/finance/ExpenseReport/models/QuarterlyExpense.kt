/*
 * One quarter's expense amount, tagged with the finance year and quarter label it belongs to.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.models

data class QuarterlyExpense(
  val amount: Double,
  val financeYear: String,
  val quarters: String
)
