package app.sellador.`in`.models

/**
 * isSelected is mutable and part of equals and hashCode, so toggling it changes hashed lookups.
 */
data class ModelBean(
  val CompanyId: Int,
  val CompanyName: String,
  val DefaultCompanyId: Int,
  var isSelected: Boolean
)
