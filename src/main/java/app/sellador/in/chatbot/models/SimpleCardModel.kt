package app.sellador.`in`.chatbot.models

/**
 * IsError and IsWarning are independent flags, so both can be true at once.
 */
data class SimpleCardModel(
    val ErrorMessage: String,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: SimpleCardBeanModel
)
