package app.sellador.`in`.reports.finance.productdetail.model

/**
 * The adapter displays every field except Months.
 */
data class ExpenseModel(
    val Amount: Double,
    val FinanceYear: String,
    val Months: Int,
    val MonthsName: String,
    val QuarterName: String
)
