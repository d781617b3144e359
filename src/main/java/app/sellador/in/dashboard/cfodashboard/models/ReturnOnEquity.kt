/*
 * Holds a quarter label with current-year and previous-year return on equity values.
 */
package app.sellador.`in`.dashboard.cfodashboard.models

data class ReturnOnEquity(
    val cYReturnOnEquity: Double,
    val pYReturnOnEquity: Double,
    val quarters: String
)
