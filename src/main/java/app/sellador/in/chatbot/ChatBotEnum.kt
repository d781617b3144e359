package app.sellador.`in`.chatbot

/**
 * Each number equals the constant's ordinal. The view parameter is not kept as a property.
 */
enum class ChatBotEnum(view: Int) {
    Receiver(0), //Receiver messages
    Sender(1), //Sender messages
    SugesstionChip(2), // Suggestion chips
    SimpleCard(3), //Simple cards
    MultiCard(4),//Multi cards
    Grid(5), //Grid view
    CompanyLabelView(6), // Company label
    Gauge(7), //Gauge card
    RatioCard(8), //Ratio card
    chart(9), //Animated chart
    ErrorView(10) //Error view
}
