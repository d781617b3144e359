/*
 * Pairs an amount with a state name string for geography data.
 */
package app.sellador.`in`.reports.finance.models

data class GeographyData(
    val amount: Double,
    val stateName: String
)
