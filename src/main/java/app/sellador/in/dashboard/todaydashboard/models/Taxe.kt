package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * ChildId and ParentId are mutable and feed equals/hashCode, so changing them breaks lookups in
 * hashed collections.
 */
data class Taxe(
        val Parent: String,
        val Payables: Double,
        val Receivables: Double,
        val TaxName: String,
        var ChildId: Any,
        var ParentId: Any
    )
