package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * monthIndex is the only mutable field, and reassigning it changes equals and hashCode.
 */
data class MonthlySale(
    val CYSales: Double,
    val MonthsName: String,
    val PYSales: Double,
    var monthIndex: Int
)
