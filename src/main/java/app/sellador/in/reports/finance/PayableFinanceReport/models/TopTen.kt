package app.sellador.`in`.reports.finance.PayableFinanceReport.models

/**
 * Amount is a Double and VendorName a plain String; neither is checked, so an empty name or
 * negative amount passes through as given. DayBucket comes only with TopAPByAgeing's rows.
 */
data class TopTen(
    val amount: Double ,
    val vendorName: String,
    val dayBucket: String? = null
)
