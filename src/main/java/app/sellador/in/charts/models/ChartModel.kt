/*
 * Data holder pairing untyped chart values with title, message, optional label and mutable type
 * codes.
 */
package app.sellador.`in`.charts.models

data class ChartModel(
    val chartValues: Any,
    var type: Int,
    val title: String,
    var cardtype: Int,
    val message: String,
    val label: String? = null
)
