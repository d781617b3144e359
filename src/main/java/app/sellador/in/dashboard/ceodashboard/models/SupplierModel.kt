/*
 * Pairs a customer name with a whole-number purchase amount, compared by value.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class SupplierModel(
    val customerName: String,
    val purchaseAmount: Int
)
