package app.sellador.`in`.reports.sales.salesByProduct.models

/**
 * ErrorMessage is typed Any, so callers must cast or stringify it.
 */
data class SalesByProductModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Model
)
