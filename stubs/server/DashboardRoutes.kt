package app.sellador.server

import java.time.LocalDate

/**
 * The CEO and CFO dashboards, the CEO's full lists and their Excel sheets, computed from the company's books
 * (Books.kt) for the company asked and the current fiscal year (or the year an export asks for).
 */
class DashboardRoutes(private val server: StandInServer) {
    private val data get() = server.data

    fun register() {
        server.on("ceodashboard") { r -> withCompany(r) { envelope(CeoFigures(it, it.currentYear).model()) } }
        server.on("cfodashboard") { r -> withCompany(r) { envelope(CfoFigures(it, it.currentYear).model()) } }
        server.on("CeoTopCustomers") { r -> withCompany(r) { envelope(CeoFigures(it, it.currentYear).topCustomers(Int.MAX_VALUE)) } }
        server.on("CeoTopSuppliers") { r -> withCompany(r) { envelope(CeoFigures(it, it.currentYear).topSuppliers(Int.MAX_VALUE)) } }
        server.on("CeoTopStock") { r -> withCompany(r) { envelope(CeoFigures(it, it.currentYear).stockSummary(Int.MAX_VALUE)) } }
        Exports.sheets[2] = { r, card -> CeoFigures(Books.of(data, r.value("CompanyId")), yearOf(r)).sheet(card) }
        Exports.sheets[3] = { r, card -> CfoFigures(Books.of(data, r.value("CompanyId")), yearOf(r)).sheet(card) }
        Exports.register(server)
    }

    private fun yearOf(r: Request): FiscalYear = Books.of(data, r.value("CompanyId")).year(r.text("Year"))

    private fun withCompany(r: Request, answer: (Books) -> Any?): Any? = withCompany(server, r, answer)
}

/** The answer for the books of the company a call names, unless [refusal] refuses the call or it names no company. */
fun withCompany(server: StandInServer, r: Request, answer: (Books) -> Any?): Any? = refusal(server, r)
    ?: if (r.value("CompanyId") == null) envelope(null, "CompanyId is required") else answer(Books.of(server.data, r.value("CompanyId")))

/**
 * The error a dashboard call gets unless its token is a signed-in user's (as AuthRoutes checks it) and the company it
 * names, if any, is one of that user's; null when the call may go on.
 */
fun refusal(server: StandInServer, r: Request): Any? {
    val user = server.auth.userOf(r) ?: return envelope(null, "Your session has expired. Please log in again.")
    val asked = r.value("CompanyId") ?: return null
    val id = (asked as? Number)?.toInt() ?: asked.toString().toDoubleOrNull()?.toInt()
    return if (server.auth.companiesOf(user).any { it.int("companyId") == id }) null
    else envelope(null, "This company is not one of yours.")
}

/** The heading and rows of one card as a sheet. */
class Sheet(val title: String, val rows: List<List<Any?>>)

private fun years(year: FiscalYear) = listOf(mapOf("currentYear" to year.label, "previousYear" to year.previous.label))

private fun card(name: String, title: String, f: Books.ToDate) = mapOf(
    "cYAmount" to f.current, "cardName" to name, "cardTitle" to title, "growth" to f.growth,
    "pYAmount" to f.previous, "pYTDAmount" to f.previousToDate
)

private fun toDateRows(year: FiscalYear, asOf: LocalDate, label: String, f: Books.ToDate) = listOf(
    listOf("", "${year.label} to ${asOf}", "${year.previous.label} to ${asOf.minusYears(1)}", "${year.previous.label}", "Growth %"),
    listOf(label, f.current, f.previousToDate, f.previous, f.growth)
)

private fun monthlyRows(year: FiscalYear, label: String, series: List<Triple<String, Double, Double>>) =
    listOf(listOf("Month", "$label ${year.label}", "$label ${year.previous.label}")) +
        series.map { listOf(it.first, it.second, it.third) } +
        listOf(listOf("Total", series.sumOf { it.second }.r2(), series.sumOf { it.third }.r2()))

/** Targets in the order the dashboards read them: current ratio, quick ratio, revenue; none if none is set. */
fun targetValues(b: Books, year: FiscalYear): List<Map<String, String>> {
    val names = listOf("CurrentRatio", "QuickRatio", "Revenue")
    if (names.all { b.target(year, it) == null }) return emptyList()
    return names.map { mapOf("name" to it, "value" to (b.target(year, it) ?: "0")) }
}

/** The CEO dashboard's figures for one company and year. */
class CeoFigures(val b: Books, val year: FiscalYear) {
    val asOf = b.asOf(year)
    val revenue by lazy { b.toDate(year) { f, t -> b.total(b.sales, f, t) } }
    val income by lazy { b.toDate(year, b::income) }
    val expense by lazy { b.toDate(year, b::expense) }
    val grossProfit by lazy { b.toDate(year, b::grossProfit) }
    val netProfit by lazy { b.toDate(year, b::netProfit) }
    val receivables by lazy { outstanding("receivable") }
    val payables by lazy { outstanding("payable") }
    val currentRatio by lazy { b.currentRatio(asOf) }
    val quickRatio by lazy { b.quickRatio(asOf) }

    private fun outstanding(kind: String) = Books.ToDate(
        b.outstanding(kind, asOf).r2(), b.outstanding(kind, asOf.minusYears(1)).r2(), b.outstanding(kind, year.previous.end).r2()
    )

    /** Ratios are as at the day only (stock is known as it stands), so they carry no previous-year figure. */
    private fun ratioCard(name: String, title: String, value: Double) = card(name, title, Books.ToDate(value, 0.0, 0.0))

    fun cards() = listOf(
        card("Revenue", "Total Sales", revenue),
        ratioCard("CurrentRatio", "Current Ratio", currentRatio),
        ratioCard("QuickRatio", "Quick Ratio", quickRatio),
        card("Grossprofit", "Gross profit", grossProfit),
        card("Netprofit", "Net profit", netProfit),
        card("Income", "Income", income),
        card("Expense", "Expense", expense),
        card("AccountsReceivables", "Account Receivables", receivables),
        card("AccountsPayables", "Account Payables", payables)
    )

    val monthlySales by lazy { b.monthly(year) { f, t -> b.total(b.sales, f, t) } }
    val monthlyPurchase by lazy { b.monthly(year) { f, t -> b.total(b.purchases, f, t) } }
    val monthlyIncome by lazy { b.monthly(year, b::income) }
    val monthlyExpense by lazy { b.monthly(year, b::expense) }

    fun ageing(kind: String, prefix: String): List<Map<String, Any?>> {
        val buckets = b.ageing(kind, asOf)
        val total = buckets.sumOf { it.amount }.r2()
        return buckets.map {
            mapOf("${prefix}OverDuePercent" to percent(it.amount, total), "${prefix}TotalAmount" to total,
                "amount" to it.amount, "billOverdue" to it.bills.size, "dayBucket" to it.name)
        }
    }

    /** Banks as roots (their accounts summed), each followed by its accounts. */
    fun bankAccounts(): List<Map<String, Any?>> {
        val accounts = b.ledgersOf("Bank Accounts")
        return accounts.groupBy { it["parent"] as String? }.flatMap { (bank, list) ->
            val rows = list.map { mapOf("amount" to b.balance(it, asOf).r2(), "name" to it.text("name"), "parent" to bank) }
            if (bank == null) rows
            else listOf(mapOf("amount" to rows.sumOf { it["amount"] as Double }.r2(), "name" to bank, "parent" to null)) + rows
        }
    }

    fun availableFunds(): List<Map<String, Any?>> {
        val cash = b.cash(asOf)
        val bank = b.bank(asOf)
        val receivable = b.outstanding("receivable", asOf)
        val payable = b.outstanding("payable", asOf)
        return listOf(
            "Cash-in-Hand" to cash, "Bank Accounts" to bank, "Receivables" to receivable, "Payables" to payable,
            "Net Available Funds" to cash + bank + receivable - payable
        ).map { mapOf("cardName" to it.first, "value" to Math.round(it.second).toInt()) }
    }

    fun topCustomers(n: Int) = b.ranking(b.sales, "customer", year.start, asOf).take(n)
        .map { mapOf("customerName" to it.first, "salesAmount" to it.second) }

    fun topSuppliers(n: Int) = b.ranking(b.purchases, "vendor", year.start, asOf).take(n)
        .map { mapOf("customerName" to it.first, "purchaseAmount" to it.second) }

    fun stockSummary(n: Int) = b.stockByValue().take(n).map {
        mapOf("availableStockValue" to it.num("value").r2(), "orderReceivedQuantity" to Math.round(it.num("quantity")).toInt(),
            "unitsofMeasurement" to it.text("unit"), "name" to it.text("name"))
    }

    fun model() = mapOf(
        "aPChartData" to ageing("payable", "AP"),
        "aRChartData" to ageing("receivable", "AR"),
        "availableFunds" to availableFunds(),
        "bankAccounts" to bankAccounts(),
        "cards" to cards(),
        "expense" to monthlyExpense.map { mapOf("cYExpense" to it.second, "monthsName" to it.first, "pYExpense" to it.third) },
        "income" to monthlyIncome.map { mapOf("cYIncomes" to it.second, "monthsName" to it.first, "pYIncomes" to it.third) },
        "monthlyPurchase" to monthlyPurchase.map {
            mapOf("currentMonthPurchase" to it.second, "monthsName" to it.first, "previousMonthPurchase" to it.third)
        },
        "monthlySales" to monthlySales.map {
            mapOf("currentMonthSales" to it.second, "monthsName" to it.first, "previousMonthSales" to it.third)
        },
        "stockSummary" to stockSummary(5),
        "targetValues" to targetValues(b, year),
        "topCustomers" to topCustomers(5),
        "topSuppliers" to topSuppliers(5),
        "years" to years(year)
    )

    private fun billRows(kind: String): List<List<Any?>> {
        val buckets = b.ageing(kind, asOf)
        return listOf(listOf("Days", "Bills", "Amount", "Share %")) +
            buckets.map { listOf(it.name, it.bills.size, it.amount, percent(it.amount, buckets.sumOf { x -> x.amount })) } +
            listOf(listOf("Total", buckets.sumOf { it.bills.size }, buckets.sumOf { it.amount }.r2(), if (buckets.isEmpty()) 0.0 else 100.0)) +
            listOf(emptyList<Any?>(), listOf("Party", "Ref", "Bill date", "Due date", "Days", "Amount")) +
            b.openBills(kind, asOf).sortedBy { it.text("billDate") }.map {
                listOf(it.text("party"), it.text("ref"), it.text("billDate"), it.text("dueDate"), b.age(it, asOf), it.num("amount"))
            }
    }

    /** A card's rows by the card number the app sends (CeoCardName ordinals; 17-19 the full lists). */
    fun sheet(card: Int): Sheet? = when (card) {
        1 -> Sheet("TOTAL SALES (YTD)", toDateRows(year, asOf, "Sales", revenue) +
            listOf(listOf("Target", b.target(year, "Revenue")?.toDouble() ?: 0.0), emptyList<Any?>()) + monthlyRows(year, "Sales", monthlySales))
        2, 3 -> Sheet("CURRENT & QUICK RATIO", listOf(
            listOf("As at", asOf.toString()),
            listOf("Cash-in-Hand", b.cash(asOf).r2()), listOf("Bank Accounts", b.bank(asOf).r2()),
            listOf("Loans & Advances (Asset)", b.groupBalance(asOf, "Loans & Advances (Asset)").r2()),
            listOf("Receivables", b.outstanding("receivable", asOf).r2()), listOf("Stock", b.stockValue().r2()),
            listOf("Current assets", b.currentAssets(asOf).r2()),
            listOf("Payables", b.outstanding("payable", asOf).r2()),
            listOf("Duties, taxes, provisions and overdrafts", (b.currentLiabilities(asOf) - b.outstanding("payable", asOf)).r2()),
            listOf("Current liabilities", b.currentLiabilities(asOf).r2()),
            listOf("Current ratio", currentRatio, "Target", b.target(year, "CurrentRatio") ?: "0"),
            listOf("Quick ratio", quickRatio, "Target", b.target(year, "QuickRatio") ?: "0")
        ))
        4, 5 -> Sheet("PROFIT & LOSS", toDateRows(year, asOf, "Sales", revenue) + listOf(
            toDateRows(year, asOf, "Purchases", b.toDate(year) { f, t -> b.total(b.purchases, f, t) })[1],
            toDateRows(year, asOf, "Direct expenses", b.toDate(year, b::directExpenses))[1],
            toDateRows(year, asOf, "Gross profit", grossProfit)[1],
            toDateRows(year, asOf, "Other incomes", b.toDate(year) { f, t -> b.total(b.incomes, f, t) })[1],
            toDateRows(year, asOf, "Indirect expenses", b.toDate(year, b::indirectExpenses))[1],
            toDateRows(year, asOf, "Net profit", netProfit)[1]
        ))
        6 -> Sheet("EXPENSE", toDateRows(year, asOf, "Expense", expense) + listOf(emptyList<Any?>()) + monthlyRows(year, "Expense", monthlyExpense))
        7 -> Sheet("INCOME", toDateRows(year, asOf, "Income", income) + listOf(emptyList<Any?>()) + monthlyRows(year, "Income", monthlyIncome))
        8 -> Sheet("ACCOUNT RECEIVABLES", toDateRows(year, asOf, "Receivables", receivables) + listOf(emptyList<Any?>()) + billRows("receivable"))
        9 -> Sheet("ACCOUNT PAYABLES", toDateRows(year, asOf, "Payables", payables) + listOf(emptyList<Any?>()) + billRows("payable"))
        10 -> Sheet("Bank Accounts", listOf(listOf("Account", "Bank", "Balance")) +
            bankAccounts().map { listOf(it["name"], it["parent"] ?: "", it["amount"]) })
        11 -> Sheet("MONTHLY SALES", monthlyRows(year, "Sales", monthlySales))
        12, 17 -> Sheet(if (card == 12) "TOP CUSTOMERS" else "ALL CUSTOMERS", listOf(listOf("Customer", "Sales")) +
            topCustomers(if (card == 12) 5 else Int.MAX_VALUE).map { listOf(it["customerName"], it["salesAmount"]) })
        13 -> Sheet("MONTHLY PURCHASE", monthlyRows(year, "Purchase", monthlyPurchase))
        14, 18 -> Sheet(if (card == 14) "TOP SUPPLIERS" else "ALL SUPPLIERS", listOf(listOf("Supplier", "Purchase")) +
            topSuppliers(if (card == 14) 5 else Int.MAX_VALUE).map { listOf(it["customerName"], it["purchaseAmount"]) })
        15, 19 -> Sheet(if (card == 15) "STOCK SUMMARY" else "ALL STOCK SUMMARY", listOf(listOf("Item", "Quantity", "Unit", "Value")) +
            stockSummary(if (card == 15) 5 else Int.MAX_VALUE).map {
                listOf(it["name"], it["orderReceivedQuantity"], it["unitsofMeasurement"], it["availableStockValue"])
            })
        16 -> Sheet("AVAILABLE FUNDS", listOf(listOf("Funds", "Amount")) + availableFunds().map { listOf(it["cardName"], it["value"]) })
        else -> null
    }
}

/** The CFO dashboard's figures for one company and year. */
class CfoFigures(val b: Books, val year: FiscalYear) {
    private val ceo = CeoFigures(b, year)
    val asOf = ceo.asOf

    /** Return on equity: net profit over equity as at the period's last day, per cent. */
    val returnOnEquity by lazy {
        Books.ToDate(percent(b.netProfit(year.start, asOf), b.equity(asOf)),
            percent(b.netProfit(year.previous.start, asOf.minusYears(1)), b.equity(asOf.minusYears(1))),
            percent(b.netProfit(year.previous.start, year.previous.end), b.equity(year.previous.end)))
    }
    val debtToEquity by lazy {
        Books.ToDate(ratio(b.debt(asOf), b.equity(asOf)), ratio(b.debt(asOf.minusYears(1)), b.equity(asOf.minusYears(1))),
            ratio(b.debt(year.previous.end), b.equity(year.previous.end)))
    }

    /** Operating expense ratio: indirect expenses over sales, per cent. */
    fun opex(from: LocalDate, to: LocalDate) = percent(b.indirectExpenses(from, to), b.total(b.sales, from, to))

    val opexRatio by lazy {
        Books.ToDate(opex(year.start, asOf), opex(year.previous.start, asOf.minusYears(1)), opex(year.previous.start, year.previous.end))
    }

    fun cards() = ceo.cards().filter { it["cardName"] in listOf("Revenue", "CurrentRatio", "QuickRatio", "Grossprofit", "Netprofit") } + listOf(
        // Shown on the return-on-equity card.
        card("ReturnonInvestment", "Return on Equity", returnOnEquity),
        card("DebttoEquity", "Debt to Equity", debtToEquity),
        card("OPEXRatio", "OPEX Ratio", opexRatio)
    )

    /** A figure for each quarter of the year (to date; quarters not begun are 0) and of the year before. */
    private fun quarterly(figure: (LocalDate, LocalDate) -> Double): List<Triple<String, Double, Double>> =
        year.quarters.mapIndexed { i, (first, last) ->
            val current = if (first.isAfter(asOf)) 0.0 else figure(first, minOf(last, asOf))
            Triple("Q${i + 1}", current, figure(first.minusYears(1), last.minusYears(1)))
        }

    val roe by lazy { quarterly { f, t -> percent(b.netProfit(f, t), b.equity(t)) } }
    val roi by lazy { quarterly { f, t -> percent(b.netProfit(f, t), b.equity(t) + b.debt(t)) } }
    val de by lazy { quarterly { _, t -> ratio(b.debt(t), b.equity(t)) } }
    val opexByQuarter by lazy { quarterly(::opex) }
    val grossMargin by lazy { b.monthly(year) { f, t -> percent(b.grossProfit(f, t), b.total(b.sales, f, t)) } }
    val netMargin by lazy { b.monthly(year) { f, t -> percent(b.netProfit(f, t), b.total(b.sales, f, t)) } }

    fun model() = mapOf(
        "cards" to cards(),
        "debtToEquity" to de.map { mapOf("CYDebttoEquity" to it.second, "PYDebttoEquity" to it.third, "quarters" to it.first) },
        "grossNetProfitMargin" to grossMargin.zip(netMargin).map { (g, n) ->
            mapOf("CYGrossProfitMargin" to g.second, "cYNettProfitMargin" to n.second, "monthsName" to g.first,
                "PYGrossProfitMargin" to g.third, "pYNettProfitMargin" to n.third)
        },
        "oPEX" to opexByQuarter.map { mapOf("cYOPEXRatio" to it.second, "pYOPEXRatio" to it.third, "quarters" to it.first) },
        "returnOnEquity" to roe.map { mapOf("cYReturnOnEquity" to it.second, "pYReturnOnEquity" to it.third, "quarters" to it.first) },
        "ReturnOnInvestment" to roi.map {
            mapOf("CYReturnOnInvestment" to it.second, "PYReturnOnInvestment" to it.third, "quarters" to it.first)
        },
        "targetValues" to targetValues(b, year),
        "years" to years(year)
    )

    private fun seriesRows(label: String, series: List<Triple<String, Double, Double>>, head: String) =
        listOf(listOf(head, "$label ${year.label}", "$label ${year.previous.label}")) + series.map { listOf(it.first, it.second, it.third) }

    /** A card's rows by the card number the app sends (CfoCardName ordinals). */
    fun sheet(card: Int): Sheet? = when (card) {
        1 -> ceo.sheet(1)
        2, 3 -> ceo.sheet(2)
        4 -> Sheet("RETURN-ON-EQUITY", toDateRows(year, asOf, "Return on equity %", returnOnEquity) + listOf(emptyList<Any?>()) +
            seriesRows("Return on equity %", roe, "Quarter"))
        5 -> Sheet("OPEX RATIO", toDateRows(year, asOf, "OPEX ratio %", opexRatio) + listOf(emptyList<Any?>()) +
            seriesRows("OPEX ratio %", opexByQuarter, "Quarter"))
        6 -> Sheet("DEBT-TO-EQUITY", toDateRows(year, asOf, "Debt to equity", debtToEquity) + listOf(
            listOf("Debt", b.debt(asOf).r2()), listOf("Equity", b.equity(asOf).r2()), emptyList<Any?>()) +
            seriesRows("Debt to equity", de, "Quarter"))
        7, 8, 9 -> ceo.sheet(5)
        10 -> Sheet("GROSS PROFIT MARGIN", seriesRows("Gross profit margin %", grossMargin, "Month"))
        11 -> Sheet("NET PROFIT MARGIN", seriesRows("Net profit margin %", netMargin, "Month"))
        else -> null
    }
}
