/*
 * Response wrapper: error and warning flags, an untyped message, and the expense rows.
 */
package app.sellador.`in`.reports.finance.productdetail.model

data class Expense(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: ArrayList<ExpenseModel>
)
