package app.sellador.`in`.models

/**
 * Model is Any, so callers must cast; ErrorMessage defaults to empty.
 */
data class BaseModel(
    val ErrorMessage: String = "",
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Any
)
