/*
 * Holds a Key, a Value string and an IsAmount flag, all read-only.
 */
package app.sellador.`in`.chatbot.models

data class Variable(val IsAmount: Boolean, val Key: String, val Value: String)
