/*
 * Immutable record holding an amount, bill dates as strings, overdue count, reference and finance
 * year.
 */
package app.sellador.`in`.dashboard.productdetail.model

data class ReceivableModel(
    val amount: Double,
    val billDate: String,
    val billDue: String,
    val billOverdue: Int,
    val billRef: String,
    val financeYear: String
)
