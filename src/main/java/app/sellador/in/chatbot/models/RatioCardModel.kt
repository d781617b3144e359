package app.sellador.`in`.chatbot.models

/**
 * Uses the same error and warning fields as MultiCardModel, but wraps a RatioCardModelBean.
 */
data class RatioCardModel(
    val ErrorMessage: String,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: RatioCardModelBean
)
