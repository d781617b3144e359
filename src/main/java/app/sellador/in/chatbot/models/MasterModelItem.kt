/*
 * Holds immutable Custom content, a recipient_id string and a text string together.
 */
package app.sellador.`in`.chatbot.models

data class MasterModelItem(
    val custom: Custom,
    val recipient_id: String,
    val text: String
)
