package app.sellador.`in`.models

/**
 * One row of the list carried by FilterModel.Model.
 */
data class ModelFilterBean(
  val Amount: Double,
  val CustomerName: String,
  val VendorName: String
)
