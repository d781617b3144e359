/*
 * Pairs a customer name with a whole-number sales amount.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class CustomerModel(
    val customerName: String,
    val salesAmount: Int
)
