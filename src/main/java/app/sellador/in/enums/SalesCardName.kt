/*
 * Lists card identifiers with default at ordinal 0; constructor numbers match ordinals and are not
 * stored as properties.
 */
package app.sellador.`in`.enums

enum class SalesCardName(i: Int) {
    default(0),
    TotalSales(1),
    Expense(2),
    AccountReceivables(3),
    OutStanding(4),
    Income(5),
    Geography(6),
    EmergingProduct(7),
    NonPerformingProduct(8),
    CustomerCont(9),
    MonthlySales(10),
    SalesOutstanding(11),
    ProductBasedQuantity(12),
    ProductBasedAmount(13)
}
