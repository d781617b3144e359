/*
 * Pairs current and prior-year OPEX ratios for one quarters label.
 */
package app.sellador.`in`.dashboard.cfodashboard.models

data class OPEX(
    val cYOPEXRatio: Double,
    val pYOPEXRatio: Double,
    val quarters: String
)
