/*
 * Pairs a Double amount with a category label; Model keeps a list of these.
 */
package app.sellador.`in`.reports.sales.salesByProduct.models

data class CategoryData(
    val amount: Double,
    val category: String
)
