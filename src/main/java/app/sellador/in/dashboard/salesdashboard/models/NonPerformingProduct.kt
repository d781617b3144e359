/*
 * Holds a product's current-year and prior-year quantities, each as both a String and an Int, plus
 * a Diff value.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class NonPerformingProduct(
    val CYQTY: String,
    val cYQtyValue: Int,
    val cardName: String,
    val Diff: Int,
    val name: String,
    val PYQTY: String,
    val pYQtyValue: Int
)
