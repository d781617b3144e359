/*
 * Wraps a GuageModelBeam together with an error message and error and warning flags.
 */
package app.sellador.`in`.chatbot.models

data class GuageModel(
    val errorMessage: String,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: GuageModelBeam
)
