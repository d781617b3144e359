/*
 * The whole purchase report: cards, category, group and product breakdowns, the years, and two
 * fields typed as Any.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.models

data class Model(
    val cards: List<Card>,
    val categoryData: List<CategoryData>,
    val geographyData: Any,
    val groupData: List<GroupData>,
    val productData: List<ProductData>,
    val worldMapData: Any,
    val years: List<Year>
)
