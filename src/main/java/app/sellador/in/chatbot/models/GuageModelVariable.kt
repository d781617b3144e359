/*
 * Holds an immutable key and value string pair plus the IsAmount flag.
 */
package app.sellador.`in`.chatbot.models

data class GuageModelVariable(
    val IsAmount: Boolean,
    val key: String,
    val value: String
)
