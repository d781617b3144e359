package app.sellador.`in`.reports.inventory.stockAnalysis.models

/**
 * StockAnalysisParsing reads Model alone, not IsError, IsWarning or ErrorMessage.
 */
data class StockAnalysisModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: Model
)
