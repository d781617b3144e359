package app.sellador.`in`.reports.finance.productdetail.model

/**
 * Response envelope whose Model list holds the rows shown by ExpenseDetailAdapter.
 */
data class Expense(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: ArrayList<ExpenseModel>
)
