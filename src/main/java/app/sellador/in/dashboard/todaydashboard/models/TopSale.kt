/*
 * One top-selling item: sales amount, rate and involvement percentage as Doubles, quantity as
 * text.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class TopSale(
        val involvementPercentage: Double,
        val itemName: String,
        val qty: String,
        val rate: Double,
        val salesAmount: Double
    )
