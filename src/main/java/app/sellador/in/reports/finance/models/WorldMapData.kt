/*
 * Pairs a country name with an amount for one map entry.
 */
package app.sellador.`in`.reports.finance.models

data class WorldMapData(
    val amount: Double,
    val countryName:String
)
