package app.sellador.`in`.chatbot.models

/**
 * IsError and IsWarning are separate flags, so both can be true together.
 */
data class GuageModel(
    val ErrorMessage: String,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: GuageModelBeam
)
