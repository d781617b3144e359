/*
 * One purchase row; only amount is numeric, while rate stays a String.
 */
package app.sellador.`in`.reports.inventory.productdetail.model

data class PurchaseModel(
    val amount: Double,
    val financeYear: String,
    val months: String,
    val qty: String,
    val rate: String
)
