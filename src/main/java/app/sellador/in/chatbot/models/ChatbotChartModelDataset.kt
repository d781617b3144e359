/*
 * Describes one dataset: its label, color strings, border width, and values stored as strings
 * rather than numbers.
 */
package app.sellador.`in`.chatbot.models

data class ChatbotChartModelDataset(
    val backgroundColor: String,
    val borderColor: String,
    val borderWidth: Int,
    val data: List<String>,
    val label: String
)
