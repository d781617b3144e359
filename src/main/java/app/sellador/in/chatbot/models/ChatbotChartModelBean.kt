package app.sellador.`in`.chatbot.models

/**
 * Variables holds Variable, a type distinct from ChatbotChartModelVariable.
 */
data class ChatbotChartModelBean(
    val Data: ChatbotChartModelData,
    val Variables: List<Variable>
)
