/*
 * Holds current-year and previous-year return on investment with an untyped quarters value.
 */
package app.sellador.`in`.dashboard.cfodashboard.models

data class ReturnOnInvestment(
    val CYReturnOnInvestment: Double,
    val PYReturnOnInvestment: Double,
    val quarters: Any
)
