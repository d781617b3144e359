/*
 * Pairs a Double amount with a state name; Model keeps a list of these.
 */
package app.sellador.`in`.reports.sales.salesByProduct.models

data class GeographyData(
    val amount: Double,
    val stateName: String
)
