/*
 * Pairs a list of ratio card entries with a list of untyped variables.
 */
package app.sellador.`in`.chatbot.models

data class RatioCardModelBean(
    val data: List<RatioCardModelData>,
    val variables: List<Any>
)
