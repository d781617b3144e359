package app.sellador.server

import java.time.LocalDate

/**
 * The finance reports: receivables and payables (open bills as they stand today, by customer or vendor, by ageing
 * bucket counted from the bill dates, by the party's state and country, and against the year's sales or purchases),
 * and expense (the expense vouchers of a year, quarter, month and group, against the same period of the year before),
 * with the Excel sheets of their detail screens (dashboards 7, 8 and 9).
 */
class FinanceRoutes(private val server: StandInServer) {
    private val data get() = server.data

    fun register() {
        server.on("receivableReport") { r -> refusal(server, r) ?: envelope(OpenBills(books(r), "receivable").report()) }
        server.on("payablesFinanceReport") { r -> refusal(server, r) ?: envelope(OpenBills(books(r), "payable").report()) }
        server.on("filterData") { r -> refusal(server, r) ?: envelope(OpenBills(books(r), "receivable").parties(r.text("DayBucket"))) }
        server.on("filterVendorData") { r -> refusal(server, r) ?: envelope(OpenBills(books(r), "payable").parties(r.text("DayBucket"))) }
        server.on("TopAPByAgeing") { r -> refusal(server, r) ?: envelope(OpenBills(books(r), "payable").byAgeing()) }
        server.on("expenseFinanceReport") { r -> refusal(server, r) ?: envelope(ExpenseFigures(books(r), r).model()) }
        server.on("ExpenseBySubGroup") { r -> refusal(server, r) ?: envelope(ExpenseFigures(books(r), r).subGroups(Int.MAX_VALUE)) }
        server.on("FinanceExpenseBySubGroup") { r -> refusal(server, r) ?: envelope(ExpenseFigures(books(r), r).ofSubGroup(r.text("Name"))) }
        Exports.sheets[7] = { r, card -> if (card == 6) server.bills.sheet(r, "receivable") else null }
        Exports.sheets[8] = { r, card -> if (card == 6) server.bills.sheet(r, "payable") else null }
        Exports.sheets[9] = { r, card -> if (card == 5) ExpenseFigures(books(r), r).subGroupSheet(r.text("Name")) else null }
    }

    private fun books(r: Request) = Books.of(data, r.value("CompanyId"))
}

/** The bucket the app's "As of Now" button stands for: every open bill. */
const val AS_OF_NOW = "As of Now"

/** A company's open bills of a kind ("receivable" or "payable") as they stand today, for the finance reports. */
class OpenBills(private val b: Books, private val kind: String) {
    private val asOf = b.today
    private val year = b.currentYear
    private val open = b.openBills(kind, asOf)
    private val party = if (kind == "receivable") "customerName" else "vendorName"

    /** The five ageing buckets, empty ones kept, so that each has its button. */
    private val buckets by lazy { b.ageing(kind, asOf, keepEmpty = true) }

    /** The bills of the bucket a button sends: "As of Now" is all of them; a name that is no bucket has none. */
    fun bills(bucket: String): List<Row> = if (bucket == AS_OF_NOW) open else buckets.firstOrNull { it.name == bucket }?.bills ?: emptyList()

    /** Parties by their open amount, largest first. */
    private fun ranked(bills: List<Row>) = b.rank(bills, "party")

    /** The ten parties with most open in a bucket, as the account receivables / payables card lists them. */
    fun parties(bucket: String) = ranked(bills(bucket)).take(10).map {
        mapOf("amount" to it.second, "customerName" to if (kind == "receivable") it.first else "",
            "vendorName" to if (kind == "payable") it.first else "")
    }

    /** Each vendor's (or customer's) open amount in each bucket it has bills in, oldest bucket last. */
    fun byAgeing() = buckets.flatMap { bucket ->
        ranked(bucket.bills).map { mapOf(party to it.first, "amount" to it.second, "dayBucket" to bucket.name) }
    }

    /** Where a party is: the state and country of its latest sale (or purchase); "undefined" when it has none. */
    private fun place(name: String, key: String): String {
        val rows = if (kind == "receivable") b.sales.filter { it.text("customer") == name } else b.purchases.filter { it.text("vendor") == name }
        return rows.maxByOrNull { it.text("date") }?.text(key)?.ifEmpty { null } ?: "undefined"
    }

    private fun byPlace(key: String, label: String) = open.groupBy { place(it.text("party"), key) }
        .map { (place, list) -> mapOf("amount" to list.sumOf { it.num("amount") }.r2(), label to place) }
        .sortedByDescending { it["amount"] as Double }

    /** Each month of the year to date: sales (or purchases) in it, and what was open at its end. */
    private fun monthly() = year.months.filter { !it.isAfter(asOf) }.map { first ->
        val last = minOf(first.plusMonths(1).minusDays(1), asOf)
        val flow = b.total(if (kind == "receivable") b.sales else b.purchases, first, last).r2()
        val outstanding = b.outstanding(kind, last).r2()
        if (kind == "receivable") mapOf("AR" to outstanding, "monthIndex" to 0, "monthsName" to monthName(first), "sales" to flow)
        else mapOf("AP" to outstanding, "monthIndex" to 0, "monthsName" to monthName(first), "purchase" to flow)
    }

    fun report(): Map<String, Any?> {
        val total = open.sumOf { it.num("amount") }.r2()
        val parties = open.map { it.text("party") }.distinct().size
        val card = if (kind == "receivable") mapOf("Title1" to "Total Customers", "Title2" to "Total AR", "totalAR" to total, "totalCustomers" to parties)
        else mapOf("Title1" to "Total Vendors", "Title2" to "Total AP", "totalAP" to total, "totalVendor" to parties)
        return mapOf(
            "cards" to listOf(card),
            "dayBucket" to buckets.map { mapOf("amount" to it.amount, "billOverdue" to it.bills.size, "dayBucket" to it.name) },
            "geographyData" to byPlace("state", "stateName"),
            "salesPurchaseVsAPAR" to monthly(),
            "topTen" to ranked(open).take(10).map { mapOf("amount" to it.second, party to it.first) },
            "worldMapData" to byPlace("country", "countryName"),
            "years" to listOf(mapOf("currentYear" to year.label, "previousYear" to year.previous.label))
        )
    }
}

/**
 * The expense report for the request's year (its label, or the current year when ""), quarter ("Q1".."Q4", or all)
 * month (a month's name, or all) and group ("Group", or all), to date while the year runs, against the same days of
 * the year before.
 */
class ExpenseFigures(private val b: Books, r: Request) {
    private val year = b.year(r.text("Year"))
    private val asOf = b.asOf(year)
    private val quarterNames = listOf("Q1", "Q2", "Q3", "Q4")
    private val groups = b.expenses.map { it.text("group") }.distinct()
    private val quarter = quarterNames.indexOf(r.text("Quarter").uppercase())
    private val month = year.months.firstOrNull { monthName(it).equals(r.text("Month"), ignoreCase = true) }
    private val group = r.text("Group").takeIf { g -> groups.any { it.equals(g, ignoreCase = true) } }

    /** The period asked for in the year: the month, else the quarter, else the whole year; null if it is still to come. */
    private fun period(): Pair<LocalDate, LocalDate>? {
        val (from, to) = when {
            month != null -> month to month.plusMonths(1).minusDays(1)
            quarter >= 0 -> year.quarters[quarter]
            else -> year.start to year.end
        }
        return if (from.isAfter(asOf)) null else from to minOf(to, asOf)
    }

    private val rows = b.expenses.filter { group == null || it.text("group").equals(group, ignoreCase = true) }

    private fun amounts(key: String, from: LocalDate, to: LocalDate): Map<String, Double> =
        b.ranking(rows, key, from, to).toMap()

    /** A key's amounts in the period and in the same days of the year before. */
    private fun compared(key: String): List<Triple<String, Double, Double>> {
        val (from, to) = period() ?: return emptyList()
        val current = amounts(key, from, to)
        val previous = amounts(key, from.minusYears(1), to.minusYears(1))
        return (current.keys + previous.keys).map { Triple(it, current[it] ?: 0.0, previous[it] ?: 0.0) }
    }

    private fun card(name: String, title: String, current: Double, previous: Double) = mapOf(
        "cYAmount" to current.r2(), "cardName" to name, "cardTitle" to title, "growth" to growth(current, previous), "pYAmount" to previous.r2()
    )

    /** Total expense, then the sub-groups with the largest change (either way), the largest increase and the smallest change, by per cent. */
    fun cards(): List<Map<String, Any?>> {
        val subs = compared("subGroup")
        val total = card("Expense", "Total Expense", subs.sumOf { it.second }, subs.sumOf { it.third })
        if (subs.isEmpty()) return listOf(total)
        val change = { s: Triple<String, Double, Double> -> growth(s.second, s.third) }
        val highest = subs.maxByOrNull { kotlin.math.abs(change(it)) }!!
        val increase = subs.maxByOrNull { change(it) }!!
        val lowest = subs.minByOrNull { kotlin.math.abs(change(it)) }!!
        return listOf(total,
            card("HighestChange", "Highest Change: ${highest.first}", highest.second, highest.third),
            card("HighestIncrease", "Highest Increase: ${increase.first}", increase.second, increase.third),
            card("LowestChange", "Lowest Change: ${lowest.first}", lowest.second, lowest.third))
    }

    /** A figure of the year to date and of the whole previous year, for each part of the year. */
    private fun byParts(parts: List<Pair<String, Pair<LocalDate, LocalDate>>>, key: String): List<Map<String, Any?>> =
        listOf(year to asOf, year.previous to year.previous.end).flatMap { (y, upTo) ->
            parts.map { (name, range) ->
                val shift = (y.startYear - year.startYear).toLong()
                val from = range.first.plusYears(shift)
                val to = minOf(range.second.plusYears(shift), upTo)
                mapOf("amount" to (if (from.isAfter(to)) 0.0 else b.total(rows, from, to)).r2(), "financeYear" to y.label, key to name)
            }
        }

    fun quarterly() = byParts(quarterNames.zip(year.quarters), "quarters")

    fun monthly() = byParts(year.months.map { monthName(it) to (it to it.plusMonths(1).minusDays(1)) }, "monthsName")
        .map { it + ("monthIndex" to 0) }

    /** The ten largest groups of the period, each with the year before's figure for the same days (in the same order). */
    fun topGroups(): List<Map<String, Any?>> {
        val (from, to) = period() ?: return emptyList()
        val current = b.ranking(b.expenses, "group", from, to).take(10)
        val previous = b.ranking(b.expenses, "group", from.minusYears(1), to.minusYears(1)).toMap()
        return current.map { mapOf("amount" to it.second, "financeYear" to year.label, "groups" to it.first) } +
            current.map { mapOf("amount" to (previous[it.first] ?: 0.0), "financeYear" to year.previous.label, "groups" to it.first) }
    }

    /** The period's sub-groups, largest first. */
    fun subGroups(n: Int): List<Map<String, Any?>> {
        val (from, to) = period() ?: return emptyList()
        return b.ranking(rows, "subGroup", from, to).take(n).map { mapOf("amount" to it.second, "financeYear" to year.label, "subGroups" to it.first) }
    }

    fun model() = mapOf(
        "cards" to cards(),
        "expenseGroups" to topGroups(),
        "expenseMonthly" to monthly(),
        "expenseSubGroups" to subGroups(Int.MAX_VALUE),
        "quarterlyExpense" to quarterly(),
        "years" to listOf(mapOf("currentYear" to year.label, "previousYear" to year.previous.label))
    )

    /** A sub-group's expense in each month of the year to date that has any. */
    fun ofSubGroup(name: String): List<Map<String, Any?>> = year.months.filter { !it.isAfter(asOf) }.mapIndexedNotNull { i, first ->
        val amount = b.total(b.expenses.filter { it.text("subGroup").equals(name, ignoreCase = true) }, first, minOf(first.plusMonths(1).minusDays(1), asOf))
        if (amount == 0.0) null
        else mapOf("amount" to amount.r2(), "financeYear" to year.label, "months" to first.monthValue, "monthsName" to monthName(first),
            "quarterName" to quarterNames[i / 3])
    }

    fun subGroupSheet(name: String): Sheet {
        val rows = ofSubGroup(name)
        return Sheet("$name expense", listOf(listOf("Year", "Quarter", "Month", "Amount")) +
            rows.map { listOf(it["financeYear"], it["quarterName"], it["monthsName"], it["amount"]) } +
            listOf(listOf("Total", "", "", rows.sumOf { it["amount"] as Double }.r2())))
    }
}
