/*
 * Holds one chat message: its text and type, colour strings, a redirect URL, suggestions, chart
 * data and chart types. Every property is non-null and read-only.
 */
package app.sellador.`in`.chatbot.models

data class Message(
    val availableChartType: List<String>,
    val chartData: ChartData,
    val MessageBackColor: String,
    val MessageForeColor: String,
    val MessageRedirectURL: String,
    val suggestion_func_name: String,
    val suggestions: List<Suggestion>,
    val text: String,
    val type: String
)
