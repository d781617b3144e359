/*
 * Tax row carrying payable and receivable amounts as Doubles; childId and parentId stay mutable
 * and untyped (Any).
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class Taxe(
        val parent: String,
        val payables: Double,
        val receivables: Double,
        val taxName: String,
        var childId: Any,
        var parentId: Any
    )
