/*
 * Holds untyped, mutable grid data together with a mutable ChartData value.
 */
package app.sellador.`in`.chatbot.models

data class GridViewModel(
    var gridData:Any,
    var chartData:ChartData
)
