/*
 * Pairs a customer name with a fractional sales amount held as Double.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class TopCustomer(
        val customerName: String,
        val salesAmount: Double
)
