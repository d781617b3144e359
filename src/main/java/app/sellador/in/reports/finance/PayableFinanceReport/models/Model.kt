package app.sellador.`in`.reports.finance.PayableFinanceReport.models

/**
 * Each section of the report is held as its own list.
 */
data class Model(
    val Cards: List<Card>,
    val DayBucket: List<DayBucket>,
    val GeographyData: List<GeographyData>,
    val SalesPurchaseVsAPAR: List<SalesPurchaseVsAPAR>,
    val TopTen: List<TopTen>,
    val WorldMapData: List<WorldMapData>,
    val Years: List<Year>
)
