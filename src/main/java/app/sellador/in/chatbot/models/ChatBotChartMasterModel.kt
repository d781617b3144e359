/*
 * Bundles the API chart model, the display chart data and the offered chart types; type defaults
 * to -1.
 */
package app.sellador.`in`.chatbot.models

data class ChatBotChartMasterModel(
    var apiData: ChatbotChartModel,
    var chartData: ChartData,
    var availableChartType: MutableList<String> ,
    var type: Int=-1
)
