package app.sellador.`in`.reports.inventory.productdetail.model

/**
 * Response wrapper; Model carries the rows shown by PurchaseDetailAdapter.
 */
data class Purchase(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: ArrayList<PurchaseModel>
)
