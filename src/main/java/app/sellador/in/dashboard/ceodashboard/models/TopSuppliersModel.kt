package app.sellador.`in`.dashboard.ceodashboard.models

import java.util.ArrayList

/**
 * Model holds SupplierModel, whose PurchaseAmount is a whole Int, not Double.
 */
data class TopSuppliersModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: ArrayList<SupplierModel>
)
