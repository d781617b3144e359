package app.sellador.`in`.models

/**
 * Instances are equal only when all eight constructor fields match.
 */
data class UserModel(
    val Company: String,
    val Email: String,
    val EmailVerified: Boolean,
    val IsMobileAccess: Boolean,
    val IsMobileNoVerified: Boolean,
    val Name: String,
    val PhoneNumber: Double,
    val Roles: String
)
