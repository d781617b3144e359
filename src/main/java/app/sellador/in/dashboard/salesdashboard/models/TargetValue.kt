/*
 * Holds one named entry whose value is stored as a String rather than a number.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class TargetValue(
    val name: String,
    val value: String
)
