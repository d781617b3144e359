package app.sellador.`in`.reports.finance.ExpenseReport.models

/**
 * ErrorMessage is typed Any, so its value carries no fixed type.
 */
data class ExpenseReportModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Model
)
