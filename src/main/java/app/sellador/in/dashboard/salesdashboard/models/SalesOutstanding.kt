package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * monthIndex is mutable and part of equals/hashCode; changing it breaks hash-based lookups.
 */
data class SalesOutstanding(
    val MonthsName: String,
    val Outstanding: Double,
    val Sales: Double,
    var monthIndex: Int
    )
