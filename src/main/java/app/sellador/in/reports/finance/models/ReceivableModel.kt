package app.sellador.`in`.reports.finance.models

/**
 * Wraps the report Model together with the error and warning flags.
 */
data class ReceivableModel(
    val errorMessage: Any, val IsError: Boolean, val IsWarning: Boolean,
    val model: Model
)
