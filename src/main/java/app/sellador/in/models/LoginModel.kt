/*
 * Only the UserModelBean model is required and it can be reassigned; the flags default to false
 * and the nullable message to an empty string.
 */
package app.sellador.`in`.models

data class LoginModel(
  val errorMessage: Any? = "",
  val isError: Boolean = false,
  val isWarning: Boolean = false,
    var model: UserModelBean
)
