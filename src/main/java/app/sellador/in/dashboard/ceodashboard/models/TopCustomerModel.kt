/*
 * Wraps a mutable list of CustomerModel entries with error and warning flags; errorMessage accepts
 * any type.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

import java.util.ArrayList

data class TopCustomerModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: ArrayList<CustomerModel>
)
