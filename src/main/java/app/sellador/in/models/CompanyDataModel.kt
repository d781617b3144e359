package app.sellador.`in`.models

/**
 * ErrorMessage is typed Any here, unlike BaseModel, so don't assume String.
 */
data class CompanyDataModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: List<ModelBean>
)
