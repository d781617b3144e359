/*
 * Holds one ratio card's figures: currentValue and target are Doubles, previousValue is a String,
 * and cardTitle falls back to "default".
 */
package app.sellador.`in`.chatbot.models

data class RatioCardModelData(
    val CY:String,
    val currentValue: Double,
    val target: Double,
    val cardTitle:String="default",
    val currentYear:String,
    val previousYear:String,
    val previousValue:String
)
