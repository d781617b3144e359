/*
 * Wraps a session payload with error and warning flags and a non-null error message.
 */
package app.sellador.`in`.models

data class SessionModel(
        val errorMessage: String,
        val isError: Boolean,
        val isWarning: Boolean,
        val model: SessionModelBean
)
