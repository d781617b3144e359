package app.sellador.`in`.models

/**
 * Same envelope shape as DisplayScreenModel, but Model is a list of rows.
 */
data class FilterModel(
  val ErrorMessage: Any,
  val IsError: Boolean,
  val IsWarning: Boolean,
  val Model: List<ModelFilterBean>
)
