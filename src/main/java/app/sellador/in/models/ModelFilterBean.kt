/*
 * Read-only record of a Double amount with customer and vendor name strings.
 */
package app.sellador.`in`.models

data class ModelFilterBean(
  val amount: Double,
  val customerName: String,
  val vendorName: String
)
