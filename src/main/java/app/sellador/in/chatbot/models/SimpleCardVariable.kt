/*
 * Holds one key/value pair whose value stays a String even when IsAmount is true.
 */
package app.sellador.`in`.chatbot.models

data class SimpleCardVariable(
    val IsAmount: Boolean,
    val key: String,
    val value: String
)
