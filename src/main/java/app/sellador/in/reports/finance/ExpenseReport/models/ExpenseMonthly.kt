package app.sellador.`in`.reports.finance.ExpenseReport.models

/**
 * monthIndex is mutable, so it can be set after construction.
 */
data class ExpenseMonthly(
    val Amount: Double,
    val FinanceYear: String,
    val MonthsName: String,
    var monthIndex: Int
)
