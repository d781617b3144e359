/*
 * Groups a chart's data with a list of Variable entries.
 */
package app.sellador.`in`.chatbot.models

data class ChatbotChartModelBean(
    val data: ChatbotChartModelData,
    val variables: List<Variable>
)
