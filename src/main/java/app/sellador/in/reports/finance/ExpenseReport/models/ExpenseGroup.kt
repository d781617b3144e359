package app.sellador.`in`.reports.finance.ExpenseReport.models

/**
 * Pairs an Amount with a Groups label and a text FinanceYear.
 */
data class ExpenseGroup(
    val Amount: Double,
    val FinanceYear: String,
    val Groups: String
)
