/*
 * A key and value string pair, where IsAmount marks whether the value is an amount.
 */
package app.sellador.`in`.chatbot.models

data class MutliCardModelVariable(
    val IsAmount: Boolean,
    val key: String,
    val value: String
)
