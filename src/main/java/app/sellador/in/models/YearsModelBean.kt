/*
 * Year entry whose mutable isSelected flag also takes part in equals and hashCode.
 */
package app.sellador.`in`.models

data class YearsModelBean(
    val EndDate: String,
    val year: String,
    var isSelected: Boolean
)
