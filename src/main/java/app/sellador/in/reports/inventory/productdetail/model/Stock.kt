package app.sellador.`in`.reports.inventory.productdetail.model

/**
 * Response wrapper; Model carries the rows shown by StockDetailAdapter.
 */
data class Stock(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: ArrayList<StockModel>
)
