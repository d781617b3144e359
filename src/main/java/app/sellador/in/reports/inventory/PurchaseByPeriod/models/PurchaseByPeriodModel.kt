package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

/**
 * ErrorMessage is typed Any, so callers must check its runtime type before use.
 */
data class PurchaseByPeriodModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Model
)
