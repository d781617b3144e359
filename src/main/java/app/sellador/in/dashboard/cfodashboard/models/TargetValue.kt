/*
 * Holds a name paired with a value, both kept as strings.
 */
package app.sellador.`in`.dashboard.cfodashboard.models

data class TargetValue(
    val name: String,
    val value: String
)
