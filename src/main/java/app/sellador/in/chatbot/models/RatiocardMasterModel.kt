/*
 * Joins a RatioCardModel with ChartData through var properties, so either can be replaced after
 * construction.
 */
package app.sellador.`in`.chatbot.models

data class RatiocardMasterModel(
    var apiData:RatioCardModel,
    var chartData:ChartData
)
