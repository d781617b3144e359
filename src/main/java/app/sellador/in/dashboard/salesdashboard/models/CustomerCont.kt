/*
 * Pairs a customer string with an amount as an immutable value.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class CustomerCont(
    val amount: Double,
    val customer: String
)
