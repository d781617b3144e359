/*
 * One chart series holding its colours, border width, label, and data points stored as strings.
 */
package app.sellador.`in`.chatbot.models

data class ChartDataset(
    val backgroundColor: String,
    val borderColor: String,
    val borderWidth: Int,
    val data: List<String>,
    val label: String
)
