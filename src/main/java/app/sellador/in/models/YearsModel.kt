/*
 * Pairs error and warning flags and an untyped message with a list of year entries.
 */
package app.sellador.`in`.models

data class YearsModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: List<YearsModelBean>
)
