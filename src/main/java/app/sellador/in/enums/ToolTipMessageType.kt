/*
 * Lists tooltip message kinds in four groups: unprefixed, CFO_, SALES_DB_ and TD_. Numbers run
 * without gaps from 0 to 46 and match the ordinals, but the constructor does not store them.
 */
package app.sellador.`in`.enums

enum class ToolTipMessageType(i: Int) {
    /**
     * Unprefixed entries take ordinals 0 to 13.
     */
    TOTAL_SALES_YTD(0),
    CURRENT_QUICK_RATIO(1),
    PROFIT_LOSS(2),
    INCOME(3),
    EXPENSE(4),
    AccountsReceivables(5),
    AccountsPayables(6),
    BankAccounts(7),
    AVAILABLE_FUNDS(8),
    MONTHLY_SALES(9),
    TOP_CUSTOMERS(10),
    MONTHLY_PURCHASE(11),
    TOP_SUPPLIERS(12),
    STOCK_SUMMARY(13),

    /**
     * CFO_ entries take ordinals 14 to 21, so adding an entry above them shifts these ordinals.
     */
    CFO_TOTAL_SALES_YTD(14),
    CFO_CURRENT_QUICK_RATIO(15),
    CFO_PROFIT_LOSS(16),
    CFO_RETURN_ON_EQUITY(17),
    CFO_DEBT_TO_EQUITY(18),
    CFO_OPEX_RATIO(19),
    CFO_GROSS_PROFIT_MARGIN(20),
    CFO_NET_PROFIT_MARGIN(21),

    /**
     * SALES_DB_ entries take ordinals 22 to 33, and the TD_ entries follow from 34.
     */
    SALES_DB_TOTAL_SALES_YTD(22),
    SALES_DB_EXPENSE(23),
    SALES_DB_AccountsReceivables(24),
    SALES_DB_SALES_BY_GEOGRAPHY(25),
    SALES_DB_TOP_5_EMERGING_PRODUCTS(26),
    SALES_DB_TOP_5_NON_PERFORMING_PRODUCTS(27),
    SALES_DB_MONTHLY_SALES(28),
    SALES_DB_TOP_10_CONTRIBUTING_CUSTOMERS(29),
    SALES_DB_INCOME(30),
    SALES_DB_SALES_VS_AR(31),
    SALES_DB_TOP_PRODUCT_BASED_ON_SALES_QUANTITY(32),
    SALES_DB_TOP_PRODUCT_BASED_ON_SALES_AMOUNT(33),

    // Today Card types
    TD_CashAndBank(34),
    TD_CashFlow(35),
    TD_ARAP(36),
    TD_Top5AR(37),
    TD_Top5AP(38),
    TD_IncomeExpense(39),
    TD_SalesPurchase(40),
    TD_Top5Sales(41),
    TD_Top5Purchase(42),
    TD_TopFastMoving(43),
    TD_TopSlowMoving(44),
    TD_DutiesAndTaxes(45),
    TD_TOPNONMOVING(46);
}
