/*
 * Immutable user record of eight fields; generated equality and copy cover every field.
 */
package app.sellador.`in`.models

data class UserModel(
    val company: String,
    val email: String,
    val emailVerified: Boolean,
    val IsMobileAccess: Boolean,
    val isMobileNoVerified: Boolean,
    val name: String,
    val phoneNumber: Double,
    val roles: String
)
