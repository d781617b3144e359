package app.sellador.`in`.reports.finance.ExpenseReport.models

/**
 * The QuarterlyExpense and Years lists feed the quarterly bar chart, and ExpenseSubGroups feeds
 * the pie chart.
 */
data class Model(
  val Cards: List<Card>,
  val ExpenseGroups: List<ExpenseGroup>,
  val ExpenseMonthly: List<ExpenseMonthly>,
  val ExpenseSubGroups: List<ExpenseSubGroup>,
  val QuarterlyExpense: List<QuarterlyExpense>,
  val Years: List<Year>
)
