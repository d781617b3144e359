/*
 * Holds one month's purchase and sale amounts and quantities within a finance year.
 */
package app.sellador.`in`.reports.inventory.productdetail.model

data class StockModel(
    val financeYear: String,
    val monthId: String,
    val purchaseAmount: Double,
    val purchaseQty: String?=null,
    val sellAmount: Double,
    val sellQty: String?=null
)
