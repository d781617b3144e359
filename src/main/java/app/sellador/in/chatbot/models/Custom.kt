/*
 * Holds a template list and untyped API data; IsAPICallRequired is an Int, not a Boolean.
 */
package app.sellador.`in`.chatbot.models

data class Custom(
    val IsAPICallRequired: Int,
    val api_data: Any,
    val template: List<Template>
)
