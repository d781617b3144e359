/*
 * Immutable record keeping quantities both as strings and as integers, plus Diff.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class EmergingProduct(
    val CYQTY: String,
    val cYQtyValue: Int,
    val cardName: String,
    val Diff: Int,
    val name: String,
    val PYQTY: String,
    val pYQtyValue: Int
)
