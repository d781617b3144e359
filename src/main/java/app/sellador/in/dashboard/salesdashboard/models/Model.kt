/*
 * Groups the sales dashboard's datasets into one value, each a read-only list except worldMapData,
 * which is typed Any.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * As a data class, two instances are equal only when every field, including list contents, is
 * equal.
 */
data class Model(
    val cards: List<Card>,
    val customerCont: List<CustomerCont>,
    val emergingProduct: List<EmergingProduct>,
    val expense: List<Expense>,
    val geographyData: List<GeographyData>,
    val income: List<Income>,
    val monthlySales: List<MonthlySale>,
    val nonPerformingProduct: List<NonPerformingProduct>,
    val outstanding: List<Outstanding>,
    val productBasedAmount: List<ProductBasedAmount>,
    val productBasedQuantity: List<ProductBasedQuantity>,
    val salesOutstanding: List<SalesOutstanding>,
    val targetValues: List<TargetValue>,
    val worldMapData: Any,
    val years: List<Year>
)
