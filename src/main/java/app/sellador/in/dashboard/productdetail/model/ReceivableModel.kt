package app.sellador.`in`.dashboard.productdetail.model

/**
 * Equality covers every field, and Amount compares like Double.compare, so NaN equals NaN.
 */
data class ReceivableModel(
    val Amount: Double,
    val BillDate: String,
    val BillDue: String,
    val BillOverdue: Int,
    val BillRef: String,
    val FinanceYear: String
)
