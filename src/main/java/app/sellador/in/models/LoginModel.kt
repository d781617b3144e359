package app.sellador.`in`.models

/**
 * Defaults let callers supply only Model. ErrorMessage may be null here.
 */
data class LoginModel(
  val ErrorMessage: Any? = "",
  val IsError: Boolean = false,
  val IsWarning: Boolean = false,
    var Model: UserModelBean
)
