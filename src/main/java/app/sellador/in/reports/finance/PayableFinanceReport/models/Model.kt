/*
 * Groups every section of a payables report response, with each section held as a list of rows.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.models

data class Model(
    val cards: List<Card>,
    val dayBucket: List<DayBucket>,
    val geographyData: List<GeographyData>,
    val salesPurchaseVsAPAR: List<SalesPurchaseVsAPAR>,
    val topTen: List<TopTen>,
    val worldMapData: List<WorldMapData>,
    val years: List<Year>
)
