/*
 * Holds one simple card: its name, a whole-number current value and the year as text.
 */
package app.sellador.`in`.chatbot.models

data class SimplecardData(
    val cardName: String,
    val currentValue: Int,
    val currentYear: String
)
