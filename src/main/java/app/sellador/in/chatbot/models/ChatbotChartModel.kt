package app.sellador.`in`.chatbot.models

/**
 * IsError and IsWarning are separate flags, so both may be true together.
 */
data class ChatbotChartModel(
    val ErrorMessage: String,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: ChatbotChartModelBean
)
