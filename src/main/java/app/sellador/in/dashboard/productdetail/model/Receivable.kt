package app.sellador.`in`.dashboard.productdetail.model

/**
 * Pairs the receivable bill list with error and warning status.
 */
data class Receivable(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: ArrayList<ReceivableModel>
)
