package app.sellador.`in`.models

/**
 * All fields are val, so a changed session state needs copy().
 */
data class SessionModelBean(
    val IsVAEnabled: Boolean,
    val IsValid: Boolean,
    val URL: String
)
