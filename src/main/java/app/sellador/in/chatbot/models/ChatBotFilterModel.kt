/*
 * Holds a filter's title and type string together with its list of option strings.
 */
package app.sellador.`in`.chatbot.models

data class ChatBotFilterModel(
    val filterData: List<String>,
    val filterTitle: String,
    val filterType: String
)
