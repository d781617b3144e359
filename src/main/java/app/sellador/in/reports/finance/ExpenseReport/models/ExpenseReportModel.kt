/*
 * Response wrapper with error and warning flags, a message, and Model.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.models

data class ExpenseReportModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Model
)
