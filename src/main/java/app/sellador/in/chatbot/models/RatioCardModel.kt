/*
 * Has the same error, warning and message shape as MultiCardModel, but its payload is a
 * RatioCardModelBean.
 */
package app.sellador.`in`.chatbot.models

data class RatioCardModel(
    val errorMessage: String,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: RatioCardModelBean
)
