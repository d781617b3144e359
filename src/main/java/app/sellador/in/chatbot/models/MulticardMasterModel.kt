/*
 * Pairs a multi-card response with chart data; unlike the other models, both properties are var
 * and can be reassigned.
 */
package app.sellador.`in`.chatbot.models

data class MulticardMasterModel(
    var apiData: MultiCardModel,
    var chartData:ChartData
)
