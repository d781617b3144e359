/*
 * Gathers seven lists of report rows into one object, which ReceivableModel carries as its
 * payload.
 */
package app.sellador.`in`.reports.finance.models

data class Model(
    val cards: List<Card>,
    val dayBucket: List<DayBucket>,
    val geographyData: List<GeographyData>,
    val salesPurchaseVsAPAR: List<SalesPurchaseVsAPAR>,
    val topTen: List<TopTen>,
    val worldMapData: List<WorldMapData>,
    val years: List<Year>
)
