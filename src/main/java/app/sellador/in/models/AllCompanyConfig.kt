package app.sellador.`in`.models

/**
 * One configuration name/value pair for a single CompanyId; Value is raw text.
 */
data class AllCompanyConfig(
    val CompanyId: Int,
    val ConfigurationName: String,
    val Value: String
)
