/*
 * Error and warning envelope carrying a list of CompanySyncModel entries, with an untyped error
 * message.
 */
package app.sellador.`in`.models

data class CompanySummaryModel( val errorMessage: Any,
                                val isError: Boolean,
                                val isWarning: Boolean,
                                val model: List<CompanySyncModel>)
