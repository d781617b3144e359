/*
 * Holds a named target whose value is kept as text, not a number.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class TargetValue(
    val name: String,
    val value: String
)
