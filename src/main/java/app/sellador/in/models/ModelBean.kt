/*
 * Pairs two Int ids and a name with isSelected, the only property that can change after
 * construction.
 */
package app.sellador.`in`.models

data class ModelBean(
  val companyId: Int,
  val companyName: String,
  val defaultCompanyId: Int,
  var isSelected: Boolean
)
