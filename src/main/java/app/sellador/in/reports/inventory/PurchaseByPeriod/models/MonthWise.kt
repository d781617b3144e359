package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

/**
 * monthIndex is the only var, so it can be set after construction; it still counts in equals and
 * hashCode.
 */
data class MonthWise(
    val MonthsName: String,
    val Purchase: Double,
    val Year: String,
    var monthIndex : Int
)
