package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * WorldMapData is typed Any, so readers must check or cast its runtime type before use. Every
 * other section is a non-null list that may be empty.
 */
data class Model(
    val Cards: List<Card>,
    val CustomerCont: List<CustomerCont>,
    val EmergingProduct: List<EmergingProduct>,
    val Expense: List<Expense>,
    val GeographyData: List<GeographyData>,
    val Income: List<Income>,
    val MonthlySales: List<MonthlySale>,
    val NonPerformingProduct: List<NonPerformingProduct>,
    val Outstanding: List<Outstanding>,
    val ProductBasedAmount: List<ProductBasedAmount>,
    val ProductBasedQuantity: List<ProductBasedQuantity>,
    val SalesOutstanding: List<SalesOutstanding>,
    val TargetValues: List<TargetValue>,
    val WorldMapData: Any,
    val Years: List<Year>
)
