/*
 * Pairs the chart body data with a list of Variable entries.
 */
package app.sellador.`in`.chatbot.models

data class ChatBotChartData(
    val data: ChartSubData,
    val variables: List<Variable>
)
