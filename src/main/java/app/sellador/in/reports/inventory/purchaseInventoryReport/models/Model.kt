package app.sellador.`in`.reports.inventory.purchaseInventoryReport.models

/**
 * Cards must be non-empty, because the parser reads Cards[0].
 */
data class Model(
    val Cards: List<Card>,
    val CategoryData: List<CategoryData>,
    val GeographyData: Any,
    val GroupData: List<GroupData>,
    val ProductData: List<ProductData>,
    val WorldMapData: Any,
    val Years: List<Year>
)
