package app.sellador.server

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Today's dashboard (`todaydashboard`), its view-all lists and their Excel sheets (dashboard 1; cards 21 and 22 are
 * the bills of one vendor or customer), computed from the company's books: today against yesterday, where today is
 * the last day of the year asked (today while it runs).
 */
class TodayRoutes(private val server: StandInServer) {
    private val data get() = server.data

    fun register() {
        server.on("todaydashboard") { r -> withCompany(r) { envelope(it.model()) } }
        server.on("TodayTopPayables") { r -> withCompany(r) { envelope(it.parties("payable", Int.MAX_VALUE)) } }
        server.on("TodayTopReceivables") { r -> withCompany(r) { envelope(it.parties("receivable", Int.MAX_VALUE)) } }
        server.on("TodayTopProductSales") { r -> withCompany(r) { envelope(it.topSales(Int.MAX_VALUE)) } }
        server.on("TodayTopProductPurchase") { r -> withCompany(r) { envelope(it.topPurchase(Int.MAX_VALUE)) } }
        server.on("TodayTopFastMovingStock") { r -> withCompany(r) { envelope(it.stock(TodayFigures.FAST, Int.MAX_VALUE)) } }
        server.on("TodayTopSlowMovingStock") { r -> withCompany(r) { envelope(it.stock(TodayFigures.SLOW, Int.MAX_VALUE)) } }
        server.on("TodayTopNonMovingStock") { r -> withCompany(r) { envelope(it.stock(TodayFigures.NON_MOVING, Int.MAX_VALUE)) } }
        Exports.sheets[1] = { r, card ->
            when (card) {
                21 -> server.bills.sheet(r, "payable")
                22 -> server.bills.sheet(r, "receivable")
                else -> {
                    val b = Books.of(data, r.value("CompanyId"))
                    TodayFigures(b, b.year(r.text("Year"))).sheet(card)
                }
            }
        }
    }

    private fun withCompany(r: Request, answer: (TodayFigures) -> Any?): Any? =
        withCompany(server, r) { answer(TodayFigures(it, it.currentYear)) }
}

/** Today's dashboard figures for one company: the day (today while the year runs) against the day before. */
class TodayFigures(val b: Books, val year: FiscalYear) {
    val today: LocalDate = b.asOf(year)
    val yesterday: LocalDate = today.minusDays(1)

    /** Receipts of receivable bills and other incomes in a period. */
    fun inflow(from: LocalDate, to: LocalDate) = paid("receivable", from, to) + b.total(b.incomes, from, to)

    /** Payments of payable bills and expenses in a period. */
    fun outflow(from: LocalDate, to: LocalDate) = paid("payable", from, to) + b.total(b.expenses, from, to)

    private fun paid(kind: String, from: LocalDate, to: LocalDate) = b.bills.filter {
        val d = it.date("paidDate")
        it.text("kind") == kind && d != null && !d.isBefore(from) && !d.isAfter(to)
    }.sumOf { it.num("amount") }

    private fun card(name: String, title: String, subTitle: String, figure: (LocalDate) -> Double): Map<String, Any?> {
        val t = figure(today).r2()
        val y = figure(yesterday).r2()
        return mapOf("cardName" to name, "cardSubTitle" to subTitle, "cardTitle" to title, "growth" to growth(t, y),
            "todayAmount" to t, "yesterdayAmount" to y)
    }

    fun cards() = listOf(
        card("Cash-in-Hand", "Cash and Bank", "Cash-in-Hand") { b.cash(it) },
        card("Bank Accounts", "Cash and Bank", "Bank Accounts") { b.bank(it) },
        card("CashInFlow", "Cash Flow", "In-flow") { inflow(it, it) },
        card("CashOutFlow", "Cash Flow", "Out-flow") { outflow(it, it) },
        card("Sundry Creditors", "Payables & Receivables", "Payables") { b.outstanding("payable", it) },
        card("Sundry Debtors", "Payables & Receivables", "Receivables") { b.outstanding("receivable", it) },
        card("Incomes", "Income & Expenses", "Incomes") { b.income(it, it) },
        card("Expenses", "Income & Expenses", "Expenses") { b.expense(it, it) },
        card("Sales Accounts", "Sales & Purchase", "Sales") { b.total(b.sales, it, it) },
        card("Purchase Accounts", "Sales & Purchase", "Purchase") { b.total(b.purchases, it, it) }
    )

    /** The months of the year begun by the day, first and last day (the last month to the day). */
    private val months get() = year.months.filter { !it.isAfter(today) }.map { it to minOf(it.plusMonths(1).minusDays(1), today) }

    private fun series(name: String, title: String, subTitle: String, figure: (LocalDate, LocalDate) -> Double) = months.map { (first, last) ->
        mapOf("amount" to figure(first, last).r2(), "cardName" to name, "cardSubTitle" to subTitle, "cardTitle" to title,
            "monthsName" to monthName(first), "monthIndex" to 0)
    }

    /** Monthly series: balances at each month's end, flows and totals within each month. */
    fun allChartData() =
        series("Cash-in-Hand", "Cash and Bank", "Cash-in-Hand") { _, t -> b.cash(t) } +
            series("Bank Accounts", "Cash and Bank", "Bank Accounts") { _, t -> b.bank(t) } +
            series("CashInFlow", "Cash Flow", "In-flow", this::inflow) +
            series("CashOutFlow", "Cash Flow", "Out-flow", this::outflow) +
            series("NetCashFlow", "Cash Flow", "Net-flow") { f, t -> inflow(f, t) - outflow(f, t) } +
            series("Sundry Creditors", "Payables & Receivables", "Payables") { _, t -> b.outstanding("payable", t) } +
            series("Sundry Debtors", "Payables & Receivables", "Receivables") { _, t -> b.outstanding("receivable", t) } +
            series("Incomes", "Income & Expenses", "Incomes", b::income) +
            series("Expenses", "Income & Expenses", "Expenses", b::expense) +
            series("Sales Accounts", "Sales & Purchase", "Sales") { f, t -> b.total(b.sales, f, t) } +
            series("Purchase Accounts", "Sales & Purchase", "Purchase") { f, t -> b.total(b.purchases, f, t) }

    /** Vendors ("payable") or customers ("receivable") by their open bills today, largest first. */
    fun parties(kind: String, n: Int) = b.rank(b.openBills(kind, today), "party").take(n)
        .map { mapOf("closingBalance" to it.second, "name" to it.first, "PrimaryGroup" to if (kind == "payable") "Sundry Creditors" else "Sundry Debtors") }

    /** Today's invoice lines by item: quantity, amount, average rate and share of the day's total, largest first. */
    private fun byItem(rows: List<Row>, amountKey: String, n: Int): List<Map<String, Any?>> {
        val day = rows.filter { it.date("date") == today }
        val total = day.sumOf { it.num("amount") }
        return day.groupBy { it.text("item") }.map { (item, list) ->
            val quantity = list.sumOf { it.num("quantity") }
            val amount = list.sumOf { it.num("amount") }
            mapOf("involvementPercentage" to percent(amount, total), "itemName" to item, amountKey to amount.r2(),
                "qty" to "${quantityText(quantity)} ${list.first().text("unit")}", "rate" to ratio(amount, quantity))
        }.sortedByDescending { it[amountKey] as Double }.take(n)
    }

    fun topSales(n: Int) = byItem(b.sales, "salesAmount", n)
    fun topPurchase(n: Int) = byItem(b.purchases, "purchaseAmount", n)

    /** Days since an item last went out; null if it never did. */
    private fun idle(item: Row): Long? = item.date("lastOutward")?.let { ChronoUnit.DAYS.between(it, today) }

    /** Stock items by how long since they last went out (fast: within 30 days, slow: 31-90, non-moving: longer or never), by value. */
    fun stock(kind: String, n: Int) = b.stockByValue().filter {
        val days = idle(it)
        when (kind) {
            FAST -> days != null && days <= 30
            SLOW -> days != null && days in 31..90
            else -> days == null || days > 90
        }
    }.take(n).map { mapOf("cardName" to kind, "closingValue" to quantityText(it.num("value")), "name" to it.text("name"), "parent" to it.text("group")) }

    /** Duties and taxes as a tree: the group as root, its ledgers below it (a debit balance is receivable). */
    fun taxes(): List<Map<String, Any?>> {
        val ledgers = b.ledgersOf("Duties & Taxes").map { it.text("name") to b.balance(it, today) }
        if (ledgers.isEmpty()) return emptyList()
        fun row(name: String, parent: String, balance: Double, childId: Int, parentId: Int?) = mapOf(
            "parent" to parent, "payables" to maxOf(balance, 0.0).r2(), "receivables" to maxOf(-balance, 0.0).r2(), "taxName" to name,
            "childId" to childId, "parentId" to parentId)
        return listOf(row("Duties & Taxes", "", ledgers.sumOf { it.second }, 1, null)) +
            ledgers.mapIndexed { i, (name, balance) -> row(name, "Duties & Taxes", balance, i + 2, 1) }
    }

    fun model() = mapOf(
        "allChartData" to allChartData(),
        "cards" to cards(),
        "fastStockMovement" to stock(FAST, 3),
        "nonMovingStock" to stock(NON_MOVING, 3),
        "payableGridData" to parties("payable", 5),
        "receivableGridData" to parties("receivable", 5),
        "slowStockMovement" to stock(SLOW, 3),
        "taxes" to taxes(),
        "topPurchase" to topPurchase(5),
        "topSales" to topSales(5),
        "years" to listOf(mapOf("currentYear" to year.label, "previousYear" to year.previous.label,
            "Today" to today.toString(), "Yesterday" to yesterday.toString()))
    )

    private fun cardRows(vararg names: String) = listOf(listOf("", "Today $today", "Yesterday $yesterday", "Growth %")) +
        cards().filter { it["cardName"] in names }.map { listOf(it["cardName"], it["todayAmount"], it["yesterdayAmount"], it["growth"]) }

    private fun seriesRows(vararg names: String): List<List<Any?>> {
        val all = allChartData()
        return listOf(listOf<Any?>("Month") + names) + months.map { (first, _) ->
            listOf<Any?>(monthName(first)) + names.map { name -> all.first { it["cardName"] == name && it["monthsName"] == monthName(first) }["amount"] }
        }
    }

    private fun cardSheet(title: String, vararg names: String) = Sheet(title, cardRows(*names) + listOf(emptyList<Any?>()) + seriesRows(*names))

    private fun partyRows(kind: String, n: Int) = listOf(listOf(if (kind == "payable") "Vendor" else "Customer", "Open bills")) +
        parties(kind, n).map { listOf(it["name"], it["closingBalance"]) }

    private fun itemRows(list: List<Map<String, Any?>>, amountKey: String) = listOf(listOf("Item", "Quantity", "Amount", "Rate", "Share %")) +
        list.map { listOf(it["itemName"], it["qty"], it[amountKey], it["rate"], it["involvementPercentage"]) }

    private fun stockRows(kind: String, n: Int) = listOf(listOf("Item", "Group", "Closing value")) +
        stock(kind, n).map { listOf(it["name"], it["parent"], it["closingValue"]) }

    /** A card's rows by the card number the app sends (TodayCardName ordinals; 14-20 the full lists). */
    fun sheet(card: Int): Sheet? = when (card) {
        1 -> cardSheet("CASH AND BANK", "Cash-in-Hand", "Bank Accounts")
        2 -> cardSheet("CASH FLOW", "CashInFlow", "CashOutFlow", "NetCashFlow")
        3 -> cardSheet("PAYABLES AND RECEIVABLES", "Sundry Creditors", "Sundry Debtors")
        4, 14 -> Sheet(if (card == 4) "TOP 5 PAYABLES" else "ALL PAYABLES", partyRows("payable", if (card == 4) 5 else Int.MAX_VALUE))
        5, 15 -> Sheet(if (card == 5) "TOP 5 RECEIVABLES" else "ALL RECEIVABLES", partyRows("receivable", if (card == 5) 5 else Int.MAX_VALUE))
        6 -> cardSheet("INCOME AND EXPENSE", "Incomes", "Expenses")
        7 -> cardSheet("SALES AND PURCHASE", "Sales Accounts", "Purchase Accounts")
        8, 16 -> Sheet(if (card == 8) "TOP 5 SALES BY PRODUCT" else "ALL SALES BY PRODUCT", itemRows(topSales(if (card == 8) 5 else Int.MAX_VALUE), "salesAmount"))
        9, 17 -> Sheet(if (card == 9) "TOP 5 PURCHASE BY PRODUCT" else "ALL PURCHASE BY PRODUCT",
            itemRows(topPurchase(if (card == 9) 5 else Int.MAX_VALUE), "purchaseAmount"))
        10, 18 -> Sheet(if (card == 10) "TOP 3 FAST MOVING" else "ALL FAST MOVING", stockRows(FAST, if (card == 10) 3 else Int.MAX_VALUE))
        11, 19 -> Sheet(if (card == 11) "TOP 3 SLOW MOVING" else "ALL SLOW MOVING", stockRows(SLOW, if (card == 11) 3 else Int.MAX_VALUE))
        12, 20 -> Sheet(if (card == 12) "TOP 3 NON-MOVING" else "ALL NON-MOVING", stockRows(NON_MOVING, if (card == 12) 3 else Int.MAX_VALUE))
        13 -> Sheet("DUTIES AND TAXES", listOf(listOf("Ledger", "Under", "Receivables", "Payables")) +
            taxes().map { listOf(it["taxName"], it["parent"], it["receivables"], it["payables"]) })
        else -> null
    }

    companion object {
        const val FAST = "FastMoving"
        const val SLOW = "SlowMoving"
        const val NON_MOVING = "NonMoving"
    }
}
