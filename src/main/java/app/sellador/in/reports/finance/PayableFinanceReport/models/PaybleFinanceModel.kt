/*
 * Wraps the report model with the response's error and warning flags and message.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.models

data class PaybleFinanceModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Model
)
