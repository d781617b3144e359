package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * monthIndex is mutable, so reassigning it changes equals and hashCode for this instance.
 */
data class Outstanding(
    val CYOutstanding: Double,
    val MonthsName: String,
    var monthIndex: Int
)
