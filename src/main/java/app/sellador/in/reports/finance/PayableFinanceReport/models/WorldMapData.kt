/*
 * Holds one country's amount and name; neither value is checked.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.models

data class WorldMapData(val amount: Double,
                        val countryName: String
)
