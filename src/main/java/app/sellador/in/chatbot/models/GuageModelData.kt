/*
 * Holds one titled card's current and previous period labels, their integer values, and an integer
 * target.
 */
package app.sellador.`in`.chatbot.models

data class GuageModelData(
    val cardTitle: String,
    val currentPeriod: String,
    val currentValue: Int,
    val previousPeriod: String,
    val previousValue: Int,
    val target: Int
)
