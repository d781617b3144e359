/*
 * Data class pairing error and warning flags and a message of any type with a nested Model.
 */
package app.sellador.`in`.models

data class DisplayScreenModel(
  val errorMessage: Any,
  val isError: Boolean,
  val isWarning: Boolean,
  val model: Model
)
