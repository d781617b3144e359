/*
 * Wraps a multi-card payload with error and warning flags and an error message string.
 */
package app.sellador.`in`.chatbot.models

data class MultiCardModel(
    val errorMessage: String,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: MutliCardBeanModel
)
