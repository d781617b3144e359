/*
 * Immutable pair of payload and title strings with value-based equality.
 */
package app.sellador.`in`.chatbot.models

data class Suggestion(val payload: String, val title: String)
