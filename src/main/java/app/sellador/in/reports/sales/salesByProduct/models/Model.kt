package app.sellador.`in`.reports.sales.salesByProduct.models

/**
 * Every list is non-null but may be empty, so handle empty lists.
 */
data class Model(
    val Cards: List<Card>,
    val CategoryData: List<CategoryData>,
    val GeographyData: List<GeographyData>,
    val GroupData: List<GroupData>,
    val ProductData: List<ProductData>,
    val WorldMapData: List<WorldMapData>,
    val Years: List<Year>
)
