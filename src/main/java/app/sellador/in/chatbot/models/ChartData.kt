/*
 * Holds the chart type, chart URL and filter list; selectedValue defaults to -1 until it is
 * assigned.
 */
package app.sellador.`in`.chatbot.models

data class ChartData(
    val chartType :String,
    val chartURL :String,
    val filter : List<ChatBotFilterModel>,
    var selectedValue: Int = -1
)
