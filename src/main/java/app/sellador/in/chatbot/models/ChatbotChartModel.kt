/*
 * Wraps one chart payload with an error message and separate error and warning flags.
 */
package app.sellador.`in`.chatbot.models

data class ChatbotChartModel(
    val errorMessage: String,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: ChatbotChartModelBean
)
