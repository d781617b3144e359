package app.sellador.`in`.models

/**
 * ErrorMessage is typed Any, so readers must check its runtime type.
 */
data class UserProfileModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: List<UserModel>
)
