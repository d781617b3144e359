/*
 * Immutable pairing of a state name string with an amount.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class GeographyData(
    val amount: Double,
    val stateName: String
)
