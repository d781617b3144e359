package app.sellador.`in`.chatbot.models

/**
 * selectedValue starts at -1 unless given; it is the only mutable field.
 */
data class ChartData(
    val ChartType :String,
    val ChartURL :String,
    val Filter : List<ChatBotFilterModel>,
    var selectedValue: Int = -1
)
