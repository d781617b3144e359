/*
 * Holds untyped data with a sender flag and an integer message type; all fields are var, so they
 * can change after creation.
 */
package app.sellador.`in`.chatbot.models

data class ChatbotMasterModel(
    var data: Any,
    var isSender: Boolean,
    var messageType: Int,
)
