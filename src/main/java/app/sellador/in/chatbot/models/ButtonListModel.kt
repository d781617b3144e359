/*
 * A named button entry with a filter title and a mutable selection flag that starts unselected.
 */
package app.sellador.`in`.chatbot.models

data class ButtonListModel(
    var name: String,
    var isSelected: Boolean = false,
    var filterTitle: String
)
