/*
 * Pairs a customer name with a Double purchase amount, unlike SupplierModel's Int.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class TopSupplier(
    val customerName: String,
    val purchaseAmount: Double
)
