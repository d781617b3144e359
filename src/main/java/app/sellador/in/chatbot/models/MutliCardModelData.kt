package app.sellador.`in`.chatbot.models

/**
 * Values are Long, so fractions cannot be stored, while the periods stay free-form strings.
 */
data class MutliCardModelData(
    val CardTitle: String,
    val CurrentPeriod: String,
    val CurrentValue: Long,
    val PreviousPeriod: String,
    val PreviousValue: Long
)
