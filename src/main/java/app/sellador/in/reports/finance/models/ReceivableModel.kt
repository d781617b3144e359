/*
 * Wraps a report Model with error and warning flags and an untyped error message.
 */
package app.sellador.`in`.reports.finance.models

data class ReceivableModel(
    val errorMessage: Any, val isError: Boolean, val isWarning: Boolean,
    val model: Model
)
