package app.sellador.`in`.models

/**
 * ErrorMessage defaults to "" but is typed Any?, so it can hold null or a non-string value.
 */
data class ReloadUserDetailsModel(
        val ErrorMessage: Any? = "",
        val IsError: Boolean,
        val IsWarning: Boolean,
        val Model: ReloadModelBean
)
