package app.sellador.`in`.dashboard.productdetail.model

/**
 * Model has the list type ReceivableAdapter takes, so it can be passed directly.
 */
data class Receivable(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: ArrayList<ReceivableModel>
)
