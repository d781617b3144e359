/*
 * Response envelope that wraps the report payload with error and warning flags.
 */
package app.sellador.`in`.reports.inventory.stockAnalysis.models

data class StockAnalysisModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Model
)
