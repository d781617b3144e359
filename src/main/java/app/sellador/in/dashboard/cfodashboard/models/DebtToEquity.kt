/*
 * Pairs current and prior-year debt-to-equity values for one quarters label.
 */
package app.sellador.`in`.dashboard.cfodashboard.models

data class DebtToEquity(
    val CYDebttoEquity: Double,
    val PYDebttoEquity: Double,
    val quarters: String
)
