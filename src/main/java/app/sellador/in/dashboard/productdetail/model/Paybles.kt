package app.sellador.`in`.dashboard.productdetail.model

/**
 * Wraps the payable bill list with error and warning flags.
 */
data class Paybles(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: ArrayList<PaybleModel>
)
