/*
 * Holds one message and its picture as immutable Strings, with the same shape as SenderModel but
 * as a separate type.
 */
package app.sellador.`in`.chatbot.models

data class ReceiverModel(
    val message: String,
    val pic: String
)
