/*
 * Chart body made of a list of datasets and a list of labels.
 */
package app.sellador.`in`.chatbot.models

data class ChartSubData(
    val datasets: List<ChartDataset>,
    val labels: List<String>
)
