package app.sellador.`in`.chatbot.models

/**
 * PreviousValue is a String while CurrentValue and Target are Double, so convert before comparing.
 */
data class RatioCardModelData(
    val CY:String,
    val CurrentValue: Double,
    val Target: Double,
    val CardTitle:String="default",
    val CurrentYear:String,
    val PreviousYear:String,
    val PreviousValue:String
)
