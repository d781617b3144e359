package app.sellador.`in`.reports.finance.PayableFinanceReport.models

/**
 * ErrorMessage is typed Any, so its shape is not fixed here.
 */
data class PaybleFinanceModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Model
)
