/*
 * Bundles the six lists of one expense report: cards, expense groups, monthly and sub-group rows,
 * quarterly rows, and year pairs.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.models

data class Model(
  val cards: List<Card>,
  val expenseGroups: List<ExpenseGroup>,
  val expenseMonthly: List<ExpenseMonthly>,
  val expenseSubGroups: List<ExpenseSubGroup>,
  val quarterlyExpense: List<QuarterlyExpense>,
  val years: List<Year>
)
