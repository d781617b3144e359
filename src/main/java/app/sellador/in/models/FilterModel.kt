/*
 * Holds error and warning flags, an untyped message, and a list of ModelFilterBean entries.
 */
package app.sellador.`in`.models

data class FilterModel(
  val errorMessage: Any,
  val isError: Boolean,
  val isWarning: Boolean,
  val model: List<ModelFilterBean>
)
