/*
 * Wraps a mutable list of SupplierModel entries with error and warning flags and an untyped
 * message.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

import java.util.ArrayList

data class TopSuppliersModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: ArrayList<SupplierModel>
)
