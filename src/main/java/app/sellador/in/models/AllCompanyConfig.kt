/*
 * Pairs a company id with one named configuration value kept as text.
 */
package app.sellador.`in`.models

data class AllCompanyConfig(
    val companyId: Int,
    val configurationName: String,
    val value: String
)
