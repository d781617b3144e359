package app.sellador.`in`.dashboard.ceodashboard.models

import java.util.ArrayList

/**
 * ErrorMessage is typed Any; IsError and IsWarning are independent flags.
 */
data class TopCustomerModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: ArrayList<CustomerModel>
)
