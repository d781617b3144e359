package app.sellador.`in`.chatbot.models

/**
 * Every value field is Int, so fractional amounts cannot be held here.
 */
data class GuageModelData(
    val CardTitle: String,
    val CurrentPeriod: String,
    val CurrentValue: Int,
    val PreviousPeriod: String,
    val PreviousValue: Int,
    val Target: Int
)
