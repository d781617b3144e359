/*
 * Wraps a reload payload with error and warning flags and an untyped, nullable error message.
 */
package app.sellador.`in`.models

data class ReloadUserDetailsModel(
        val errorMessage: Any? = "",
        val isError: Boolean,
        val isWarning: Boolean,
        val model: ReloadModelBean
)
