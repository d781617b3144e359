/*
 * Holds a chart's datasets together with the list of label strings.
 */
package app.sellador.`in`.chatbot.models

data class ChatbotChartModelData(
    val datasets: List<ChatbotChartModelDataset>,
    val labels: List<String>
)
