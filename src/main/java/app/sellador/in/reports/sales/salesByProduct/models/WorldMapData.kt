/*
 * Pairs a Double amount with a country name; Model keeps a list of these.
 */
package app.sellador.`in`.reports.sales.salesByProduct.models

data class WorldMapData(
    val amount: Double,
    val countryName: String
)
