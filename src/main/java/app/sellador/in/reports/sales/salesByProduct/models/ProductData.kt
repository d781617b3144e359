/*
 * Pairs a Double amount with an item name; Model keeps a list of these.
 */
package app.sellador.`in`.reports.sales.salesByProduct.models

data class ProductData(
    val amount: Double,
    val itemName: String
)
