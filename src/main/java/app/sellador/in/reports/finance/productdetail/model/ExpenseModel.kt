/*
 * One expense row: an amount plus its financial year, month and quarter labels.
 */
package app.sellador.`in`.reports.finance.productdetail.model

data class ExpenseModel(
    val amount: Double,
    val financeYear: String,
    val months: Int,
    val monthsName: String,
    val quarterName: String
)
