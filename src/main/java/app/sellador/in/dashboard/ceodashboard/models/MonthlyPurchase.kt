package app.sellador.`in`.dashboard.ceodashboard.models

/**
 * monthIndex is mutable and part of equals/hashCode; reassigning it changes equality and hashing.
 */
data class MonthlyPurchase(
    val CurrentMonthPurchase: Double,
    val MonthsName: String,
    val PreviousMonthPurchase: Double,
    var monthIndex :Int
)
