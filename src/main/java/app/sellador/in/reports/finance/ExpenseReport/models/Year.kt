/*
 * Holds the current and previous finance year names that quarterly rows are matched against.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.models

data class Year(
    val currentYear: String,
    val previousYear: String
)
