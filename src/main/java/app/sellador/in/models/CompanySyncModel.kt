/*
 * Names a company with its last sync date and voucher date range, all kept as unparsed strings.
 */
package app.sellador.`in`.models

data class CompanySyncModel( val companyName: String,
                             val lastSyncDate: String,
                             val voucherEndDate: String,
                             val voucherStartDate : String)
