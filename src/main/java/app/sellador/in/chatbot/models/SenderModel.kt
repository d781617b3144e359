/*
 * Holds one message and its picture as immutable Strings, with the same shape as ReceiverModel but
 * not interchangeable with it.
 */
package app.sellador.`in`.chatbot.models

data class SenderModel(
    val message: String,
    val pic: String
)
