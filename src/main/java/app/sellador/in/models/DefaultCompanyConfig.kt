/*
 * Holds one named configuration value as text, with no company id attached.
 */
package app.sellador.`in`.models

data class DefaultCompanyConfig(
    val configurationName: String,
    val value: String
)
