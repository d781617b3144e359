/*
 * Pairs error and warning flags and an untyped message with a list of users.
 */
package app.sellador.`in`.models

data class UserProfileModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: List<UserModel>
)
