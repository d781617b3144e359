/*
 * Pairs two year strings, current and previous, stored as given, unvalidated.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.models

data class Year(
    val currentYear: String,
    val previousYear: String
)
