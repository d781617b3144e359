/*
 * One top-purchased item: purchase amount, rate and involvement percentage as Doubles, quantity as
 * text.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class TopPurchase(
        val involvementPercentage: Double,
        val itemName: String,
        val purchaseAmount: Double,
        val qty: String,
        val rate: Double
    )
