/*
 * Wraps a SimpleCardBeanModel with an error message and separate error and warning flags, which
 * can be set independently.
 */
package app.sellador.`in`.chatbot.models

data class SimpleCardModel(
    val errorMessage: String,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: SimpleCardBeanModel
)
