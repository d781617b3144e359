/*
 * A chart image entry that pairs an id with a type and starts unselected.
 */
package app.sellador.`in`.chatbot.models

data class ChartImageViewModel(
    var id:Int,
    var type:Int,
    var isSelected: Boolean= false
)
