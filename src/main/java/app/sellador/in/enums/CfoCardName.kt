/*
 * Lists card identifiers with default at ordinal 0; constructor numbers match ordinals but are not
 * stored.
 */
package app.sellador.`in`.enums

enum class CfoCardName(i: Int) {
    default(0),
    TotalSales(1),
    CurrentAndQuickRatio(2),
    QuickRatio(3),
    ReturnonEquity(4),
    OPEXRatio(5),
    DebttoEquity(6),
    Grossprofit(7),
    Netprofit(8),
    ProfitLoss(9),
    GrossProfitMargin(10),
    NetProfitMargin(11)
}
