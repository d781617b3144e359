package app.sellador.`in`.chatbot.models

/**
 * IsError and IsWarning are separate flags, and Model is required even when IsError is true.
 */
data class MultiCardModel(
    val ErrorMessage: String,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: MutliCardBeanModel
)
