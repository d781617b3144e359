/*
 * Groups simple card entries with the key/value variables that go with them.
 */
package app.sellador.`in`.chatbot.models

data class SimpleCardBeanModel(
    val data: List<SimplecardData>,
    val variables: List<SimpleCardVariable>
)
