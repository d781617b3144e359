package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

/**
 * Quarter and Year are strings, so sorting on them compares text, not numbers.
 */
data class QuarterWise(
    val Purchase: Double,
    val Quarter: String,
    val Year: String
)
