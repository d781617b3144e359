/*
 * Holds currentYear and previousYear as plain strings, not numbers; Model keeps a list of these.
 */
package app.sellador.`in`.reports.sales.salesByProduct.models

data class Year(
    val currentYear: String,
    val previousYear: String
)
