package app.sellador.`in`.dashboard.productdetail.model

/**
 * Holds one payable bill; PayblesAdapter formats amount and stringifies billOverdue for display.
 */
data class PaybleModel(
    val amount: Double,
    val billDate: String,
    val billDue: String,
    val billOverdue: Int,
    val billRef: String,
    val financeYear: String
)
