package app.sellador.`in`.dashboard.cfodashboard.models

/**
 * Same shape as DebtToEquity: a CY/PY ratio pair labelled by Quarters.
 */
data class OPEX(
    val CYOPEXRatio: Double,
    val PYOPEXRatio: Double,
    val Quarters: String
)
