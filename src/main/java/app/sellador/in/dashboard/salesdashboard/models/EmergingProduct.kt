package app.sellador.`in`.dashboard.salesdashboard.models

data class EmergingProduct(
    val CYQTY: String,
    val CYQtyValue: Int,
    val CardName: String,
    val Diff: Int,
    val Name: String,
    val PYQTY: String,
    val PYQtyValue: Int
)
