/*
 * Wraps a list of Message objects in a single messages field.
 */
package app.sellador.`in`.chatbot.models

data class CustomX(
    val messages: List<Message>
)
