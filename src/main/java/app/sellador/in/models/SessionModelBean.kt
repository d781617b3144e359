/*
 * Immutable record of two session flags and a URL string.
 */
package app.sellador.`in`.models

data class SessionModelBean(
    val isVAEnabled: Boolean,
    val isValid: Boolean,
    val URL: String
)
