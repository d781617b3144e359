/*
 * Lists card identifiers with default at ordinal 0; the numbers match ordinals and are not kept as
 * properties.
 */
package app.sellador.`in`.enums

enum class TodayCardName(i: Int) {
    default(0),
    CashAndBank(1),
    CashFlow(2),
    PayableAndReceivable(3),
    TopPayables(4),
    TopReceivables(5),
    Expenses(6),
    SalesAndPurchase(7),
    TopSales(8),
    TopPurchase(9),
    FastMoving(10),
    SlowMoving(11),
    NonMoving(12),
    Taxs(13)
}
