/*
 * Holds current and prior-year gross and net margins for one named month; monthIndex alone stays
 * reassignable.
 */
package app.sellador.`in`.dashboard.cfodashboard.models

data class GrossNetProfitMargin(
    val CYGrossProfitMargin: Double,
    val cYNettProfitMargin: Double,
    val monthsName: String,
    val PYGrossProfitMargin: Double,
    val pYNettProfitMargin: Double,
    var monthIndex: Int
)
