/*
 * Holds the multi-card payload as two lists, card data entries and variables.
 */
package app.sellador.`in`.chatbot.models

data class MutliCardBeanModel(
    val data: List<MutliCardModelData>,
    val variables: List<MutliCardModelVariable>
)
