package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * Each quantity is held twice, as String and Int. Diff is stored as given, not computed here.
 */
data class NonPerformingProduct(
    val CYQTY: String,
    val CYQtyValue: Int,
    val CardName: String,
    val Diff: Int,
    val Name: String,
    val PYQTY: String,
    val PYQtyValue: Int
)
