/*
 * Bundles the report's lists: cards, amounts by category, state, group, product and country, and
 * Year pairs. SalesByProductModel carries one of these alongside its error and warning flags.
 */
package app.sellador.`in`.reports.sales.salesByProduct.models

data class Model(
    val cards: List<Card>,
    val categoryData: List<CategoryData>,
    val geographyData: List<GeographyData>,
    val groupData: List<GroupData>,
    val productData: List<ProductData>,
    val worldMapData: List<WorldMapData>,
    val years: List<Year>
)
