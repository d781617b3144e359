/*
 * Error and warning envelope carrying a list of ModelBean and an untyped error message.
 */
package app.sellador.`in`.models

data class CompanyDataModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: List<ModelBean>
)
