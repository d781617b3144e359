package app.sellador.`in`.dashboard.productdetail.model

/**
 * Model has the list type PayblesAdapter takes, so it can be passed directly.
 */
data class Paybles(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: ArrayList<PaybleModel>
)
