/*
 * Pairs a customer name with its sales total for one table row.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.models

data class CustomerWise(
    val customer: String,
    val sales: Double
)
