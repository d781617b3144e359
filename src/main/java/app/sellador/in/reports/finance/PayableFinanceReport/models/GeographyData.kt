/*
 * Pairs a state name with its amount for the geography breakdown.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.models

data class GeographyData(
    val amount: Double,
    val stateName: String
)
