/*
 * Wraps a single CustomX value in an immutable, value-compared data class.
 */
package app.sellador.`in`.chatbot.models

data class Template(val custom: CustomX)
