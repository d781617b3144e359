/*
 * Groups a list of GuageModelData entries with a list of GuageModelVariable entries.
 */
package app.sellador.`in`.chatbot.models

data class GuageModelBeam(
    val data: List<GuageModelData>,
    val variables: List<GuageModelVariable>
)
