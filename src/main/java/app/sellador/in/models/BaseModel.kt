/*
 * Wraps an untyped payload with error and warning flags; the error text defaults to empty.
 */
package app.sellador.`in`.models

data class BaseModel(
    val errorMessage: String = "",
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Any
)
