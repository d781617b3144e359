/*
 * Pairs a name of any type with an integer type, compared by value.
 */
package app.sellador.`in`.chatbot.models

data class SuggesstionChipModel(val name : Any, val type : Int)
