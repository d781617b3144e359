/*
 * Maps a numeric tooltip code to the help text for a dashboard card by comparing the number with
 * the ordinals of ToolTipMessageType constants. The text is rebuilt on every read of message from
 * whatever value holds at that moment, so assigning value changes the next result. Line breaks are
 * written as \n, and one entry uses inline HTML tags. That suits a caller such as
 * ToolTip.showToolTip, which turns \n into <br> and parses the text as HTML. A code with no
 * matching branch, null included, gets the total-sales text.
 */
package app.sellador.`in`.tooltips

import app.sellador.`in`.enums.ToolTipMessageType

/**
 * Callers must pass a ToolTipMessageType constant's ordinal. Ordinals follow declaration order, so
 * inserting or reordering enum constants makes a stored or hard-coded number select a different
 * text.
 */
class ToolTipMessages(input: Int) {

    /**
     * Being nullable and writable, value can be set to null after construction, and null then
     * falls through to the default text below.
     */
    var value: Int? = input
    /**
     * A computed getter with no backing field, so nothing is cached and each access runs the when
     * again.
     */
    val message: String get() {

        // The branch conditions are ordinals read at run time and checked top to bottom by
        // equality, and each constant's ordinal is distinct, so at most one branch can match. For
        // example, value = ToolTipMessageType.INCOME.ordinal passes over the first three branches
        // and returns the Income text.
        when (value) {
            ToolTipMessageType.TOTAL_SALES_YTD.ordinal -> {
              return  "Shows the comparison of Total Sales from previous year till today along with its Target on the Speedometer chart to track the progress.\n\nThe Target shall be set from the Configuration panel by your Admin."
            }
            ToolTipMessageType.PROFIT_LOSS.ordinal -> {
                // When shown through showToolTip, each \n\n becomes <br><br>, so each formula sits
                // in its own paragraph with a blank line above it.
                return "Shows the Gross Profit and Net Profit of YTD while compared to previous YTD along with % change alerting. GP and NP are calculated as below:\n\nGross Profit = (Sales Account + Closing Stock )-(Purchase Account + Opening Stock + Direct Expenses).\n\nNet Profit = Gross Profit + Indirect Income - Indirect Expenses"
            }
            ToolTipMessageType.CURRENT_QUICK_RATIO.ordinal -> {
                // A single \n comes before the first formula and \n\n before the second, so only
                // the second formula has a blank line above it.
                return "Shows the Ratios calculated as below: \nCurrent Ratio = Current Assets / Current Liabilities. \n\nQuick Ratio = (Current Asset-Stock) / (Current Liabilities - Bank OD)"
            }
            ToolTipMessageType.INCOME.ordinal -> {
                return "Shows the YTD Income value in comparisson to previous YTD value, along with alerting and  % change. Income will be calculated as below:\n\nIncome = Direct Income + Indirect Income"
            }
            ToolTipMessageType.EXPENSE.ordinal -> {
                // This text carries HTML directly: <br> gives the line break and <b> makes the
                // word Expense bold once parsed by Html.fromHtml. The \n to <br> replacement
                // leaves these tags as they are.
                return "Shows the YTD Expense value in comparisson to previous YTD value, along with the alerting  and  % change. Expense will be calculated as below:<br><b>Expense</b> = Direct Expense + Indirect Expense"
            }

            // The receivables branch here and the payables branch below share the same closing
            // formula, differing only in the account name.
            ToolTipMessageType.AccountsReceivables.ordinal -> {
                return "Shows the summary of Account Receivables since YTD in comparision to yesterday, along with day wise buckets in Pie chart for the current financial Year.\n\nAccount Receivables (NET AR) = Credit Totals + Debit Totals"
            }
            ToolTipMessageType.AccountsPayables.ordinal -> {
                return "Shows the summary of Account Payables since YTD in comparison to yesterday, along with day wise buckets in Pie chart for current financial Year.\n\nAccount Payables (NET AP) = Credit Totals + Debit Totals"
            }
            ToolTipMessageType.BankAccounts.ordinal -> {
                return "Shows the list of Bank Accounts and its available amount in grid format."
            }
            ToolTipMessageType.AVAILABLE_FUNDS.ordinal -> {
                return "Shows the available Cash-in hand while compared to the bank amount."
            }
            ToolTipMessageType.MONTHLY_SALES.ordinal -> {
                return "Shows the monthly trend for sales amount of current year vs. previous year."
            }
            ToolTipMessageType.TOP_CUSTOMERS.ordinal -> {
                return "Shows the top 10 customers from which company has generated the highest sales amount in a grid format."
            }
            ToolTipMessageType.MONTHLY_PURCHASE.ordinal -> {
                return "Shows the monthly trend for purchase amount of current year vs. previous year."
            }
            ToolTipMessageType.TOP_SUPPLIERS.ordinal -> {
                return "Shows the top 10 suppliers from which company has purchased raw material in a grid format."
            }
            ToolTipMessageType.STOCK_SUMMARY.ordinal -> {
                return "Shows the stock summary where in top 10 stock items are displayed on the basis of quantity, along with its unit of measurement, stock quantity and stock amount."
            }


            //CFO Dashboard
            ToolTipMessageType.CFO_TOTAL_SALES_YTD.ordinal -> {
                // The CFO dashboard has its own constants, with texts close to the main
                // dashboard's, so editing one branch leaves the other's tooltip unchanged.
                return "Shows Total Sales till date while compared to previous year with its Target on the Speedometer chart to track the progress.\nThe Target will be set from the Configuration panel by your Admin."
            }

            ToolTipMessageType.CFO_CURRENT_QUICK_RATIO.ordinal -> {
                // A single \n separates the two formulas, so they appear on consecutive lines with
                // no blank line, unlike the \n\n used for CURRENT_QUICK_RATIO.
                return "Shows the Ratios calculated as below: \nCurrent Ratio = Current Assets / Current Liabilities. \n Quick Ratio = (Current Asset-Stock) / (Current Liabilities - Bank OD)"
            }

            ToolTipMessageType.CFO_PROFIT_LOSS.ordinal -> {
                return "Shows the Gross Profit and Net Profit from YTD in comparisson with Previous YTD along with % change alerting. GP and NP are calculated as below: \n Gross Profit = (Sales Account + Closing Stock )-(Purchase Account + Opening Stock + Direct Expenses).\nNet Profit = Gross Profit + Indirect Income - Indirect Expenses"
            }

            ToolTipMessageType.CFO_RETURN_ON_EQUITY.ordinal -> {
                // Each \n becomes one <br>, so the definition, the where clause, the shareholders'
                // equity formula and the bracketed note each take their own line.
                return "Shows the RoE which is calculated as below: \nRoE = (Net Income (annual)) / Shareholders Equity \n where,\n Shareholders Equity = Equity Share Capital + Reserves \n (exclude Preference from Share Capital)"
            }

            ToolTipMessageType.CFO_DEBT_TO_EQUITY.ordinal -> {
                return "Shows the Debt to Equity Ratio which is calculated as below: \n Debt-Equity Ratio =  (Loans(liabilities) + Bank OD) / (Capital + Reserves)"
            }

            ToolTipMessageType.CFO_OPEX_RATIO.ordinal -> {
                return "Shows the OPEX Ratio which is calculated as below: \n OPEX Ratio = Operating Expenses / Sales Account \nwhere, \n Operating Expenses = Indirect Expense"
            }

            ToolTipMessageType.CFO_GROSS_PROFIT_MARGIN.ordinal -> {
                return "Shows the Gross Profit Margin which is calculated as below: \n Gross Profit Margin = (Gross Profit/Sales) * 100"
            }

            ToolTipMessageType.CFO_NET_PROFIT_MARGIN.ordinal -> {
                return "Shows the Net Profit Margin which is calculated as below: \n Net Profit Margin = (Net Profit/Sales) * 100"
            }

            // Sales Dashboard
            ToolTipMessageType.SALES_DB_TOTAL_SALES_YTD.ordinal -> {
                // The Sales dashboard's total-sales text repeats the CFO one except for a space
                // after the newline.
                return "Shows Total Sales till date while compared to previous year with its Target on the Speedometer chart to track the progress.\n The Target will be set from the Configuration panel by your Admin."
            }
            ToolTipMessageType.SALES_DB_EXPENSE.ordinal -> {
                return "Shows the comparison of YTD Expense value with previous YTD value along with % change alerting. Expense will be calculated as below:\n Expense = Direct Expense + Indirect Expense"
            }
            ToolTipMessageType.SALES_DB_AccountsReceivables.ordinal -> {
                return "Shows the Account Receivables from the YTD in comparison with previous YTD value along with % change alerting and also the monthly trend."
            }
            ToolTipMessageType.SALES_DB_SALES_BY_GEOGRAPHY.ordinal -> {
                return "Shows India's map displaying state wise sales, highest earning state is displayed in dark color."
            }
            ToolTipMessageType.SALES_DB_TOP_5_EMERGING_PRODUCTS.ordinal -> {
                return "Shows the products that are not sold in previous year but are highest selling products in the current year.\n Based on their quantity, we named these products as emerging products."
            }
            ToolTipMessageType.SALES_DB_TOP_5_NON_PERFORMING_PRODUCTS.ordinal -> {
                return "Shows the products that are sold in previous year but are lowest selling products in the current year.\n Based on their quantity, we named these products as non-performing products."
            }
            ToolTipMessageType.SALES_DB_MONTHLY_SALES.ordinal -> {
                return "Shows the monthly sales for the current and previous year."
            }
            ToolTipMessageType.SALES_DB_TOP_10_CONTRIBUTING_CUSTOMERS.ordinal -> {
                return "Shows the top 10 customers from which company has generated the highest sales amount in grid format."
            }

            ToolTipMessageType.SALES_DB_INCOME.ordinal -> {
                // This text has no \n\n, so its summary sentence and two formula lines are
                // separated by single line breaks only, with no blank lines.
                return "Shows the YTD Income value in comparison to previous YTD value along with % change alerting.Moreover, monthly trend for the current and previous year  is also shown.\n Income will be calculated as below:\n Income = Direct Income + Indirect Income"
            }
            ToolTipMessageType.SALES_DB_SALES_VS_AR.ordinal -> {
                return "Shows Sales vs. Account Receivables from months of YTD.\n Sales = Sales Amount.\n Account Receivables = Sundry Debtors"
            }

            ToolTipMessageType.SALES_DB_TOP_PRODUCT_BASED_ON_SALES_QUANTITY.ordinal -> {
                return "Shows the list of top products based on Sales Quantity."
            }
            ToolTipMessageType.SALES_DB_TOP_PRODUCT_BASED_ON_SALES_AMOUNT.ordinal -> {
                return "Shows the list of top products based on Sales Amount."
            }

            // Today's Dashboard
            ToolTipMessageType.TD_CashAndBank.ordinal -> {
                return "Shows the balance available, which is compared from YTD as well as for yesterday. \n\n The analytics is displayed to showcase the monthly movement over current financial year."
            }

            ToolTipMessageType.TD_CashFlow.ordinal -> {
                return "Compares the Cash-In-Flow (Bank Receipt + Cash Receipt) and Cash-Out-Flow (Bank Payment + Cash Payment)process for Today and yesterday to highlight the monthly movement over current financial Year."
            }
            ToolTipMessageType.TD_ARAP.ordinal -> {
                // The \n\n separators give three paragraphs: the summary, then one paragraph for
                // each formula.
                return "Shows the summary for Account Receivables and Account Payables since the YTD to sum up the monthly movement over current financial Year.\n\nAccount Receivables (NET AR) = Credit Totals + Debit Totals\n\nAccount Payables (NET AP) = Credit Totals + Debit Totals"
            }

            ToolTipMessageType.TD_Top5AR.ordinal -> {
                return "Shows the Top 5 Receivables in a grid format from the YTD."
            }

            ToolTipMessageType.TD_Top5AP.ordinal -> {
                return "Shows the Top 5 Payables in a grid format from the YTD."
            }

            ToolTipMessageType.TD_IncomeExpense.ordinal -> {
                // Runs of two spaces, as in "Income  and  Expense", collapse to one when parsed as
                // HTML, so they show as single gaps.
                return "Displays the summary of Today's Income  and  Expense while compared to  yesterday's income and expense. It is calculated as:\n\nIncome = Indirect Income + Direct Income\n\nExpense = Direct Expense + Indirect Expense"
            }
            ToolTipMessageType.TD_SalesPurchase.ordinal -> {
                return "Shows  the summary for today's  sales  and  purchase while compared to yesterday's sales and purchase which is calculated as:\n\nSales = Sales Acoount.\n\nPurchase = Purchase Account"
            }
            ToolTipMessageType.TD_Top5Sales.ordinal -> {
                return "Shows the Top 5 Sales by Product are on record since YTD in a grid format."
            }
            ToolTipMessageType.TD_Top5Purchase.ordinal -> {
                return "Shows the Top 5 Purchase by Product are on record since YTD in a grid format."
            }

            ToolTipMessageType.TD_TopFastMoving.ordinal -> {
                return "Shows Fast Moving Items calculated as below: \n\nFast Moving = The highest billed stock items"
            }
            ToolTipMessageType.TD_TopSlowMoving.ordinal -> {
                return "Shows Slow Moving Items calculated as below: \n\nSlow Moving = The low billed stock items"
            }
            ToolTipMessageType.TD_DutiesAndTaxes.ordinal -> {
                return "Shows the receivables and payables of Duties and Taxes from YTD."
            }
            // This is the last explicit branch, so any ordinal belonging to a constant not listed
            // above reaches the default return.
            ToolTipMessageType.TD_TOPNONMOVING.ordinal -> {
                return "Shows Non Moving Items calculated as below: \nNon Moving= Not sold stock items"
            }
        }
        // This is the fallback for null, for numbers such as -1 and for any constant without a
        // branch. It returns the same text as TOTAL_SALES_YTD, so an unmatched code shows the
        // total-sales tooltip instead of failing.
        return "Shows the comparison of Total Sales from previous year till today along with its Target on the Speedometer chart to track the progress.\n\nThe Target shall be set from the Configuration panel by your Admin."
    }
}
