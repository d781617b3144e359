/*
 * Pairs a Double amount with a groups label; Model keeps a list of these.
 */
package app.sellador.`in`.reports.sales.salesByProduct.models

data class GroupData(
    val amount: Double,
    val groups: String
)
