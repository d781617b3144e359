/*
 * Carries a single error message string.
 */
package app.sellador.`in`.chatbot.models

data class ErrorModel(
    val message: String
)
