package app.sellador.`in`.chatbot.models

/**
 * CurrentValue is Int here, unlike the Double in RatioCardModelData.
 */
data class SimplecardData(
    val CardName: String,
    val CurrentValue: Int,
    val CurrentYear: String
)
