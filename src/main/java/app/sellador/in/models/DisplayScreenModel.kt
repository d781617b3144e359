package app.sellador.`in`.models

/**
 * Response envelope whose Model holds the ShouldDisplayScreen flag. ErrorMessage is typed Any.
 */
data class DisplayScreenModel(
  val ErrorMessage: Any,
  val IsError: Boolean,
  val IsWarning: Boolean,
  val Model: Model
)
