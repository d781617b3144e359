package app.sellador.`in`.dashboard.ceodashboard.models

/**
 * monthIndex is mutable and part of equals/hashCode, so reassigning it changes equality and
 * hashing.
 */
data class Income(
    val CYIncomes: Double,
    val MonthsName: String,
    val PYIncomes: Double,
    var monthIndex:Int
)
