package app.sellador.`in`.models

/**
 * Unlike ReloadUserDetailsModel, ErrorMessage here is a non-null String with no default.
 */
data class SessionModel(
        val ErrorMessage: String,
        val IsError: Boolean,
        val IsWarning: Boolean,
        val Model: SessionModelBean
)
