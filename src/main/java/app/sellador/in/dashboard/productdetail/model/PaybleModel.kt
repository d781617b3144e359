package app.sellador.`in`.dashboard.productdetail.model

/**
 * The adapters convert BillOverdue with toString and format Amount for display.
 */
data class PaybleModel(
    val Amount: Double,
    val BillDate: String,
    val BillDue: String,
    val BillOverdue: Int,
    val BillRef: String,
    val FinanceYear: String
)
