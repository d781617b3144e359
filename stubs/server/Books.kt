package app.sellador.server

import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToLong

/** One row of a data file: its values read by type. */
typealias Row = Map<String, Any?>

fun Row.text(key: String): String = this[key]?.toString() ?: ""
fun Row.num(key: String): Double = (this[key] as? Number)?.toDouble() ?: 0.0
fun Row.int(key: String): Int = (this[key] as? Number)?.toInt() ?: 0
fun Row.date(key: String): LocalDate? = (this[key] as? String)?.let { LocalDate.parse(it) }

/** A quantity as sent: a whole number without decimals, else rounded to two. */
fun quantityText(value: Double) = if (value == Math.floor(value)) value.toLong().toString() else value.r2().toString()

/** Rounded to two decimals, as amounts and ratios are sent. */
fun Double.r2(): Double = (this * 100).roundToLong() / 100.0

/** Per cent change from a base; 0 when there is no base to compare with. */
fun growth(current: Double, base: Double): Double = if (base == 0.0) 0.0 else ((current - base) / abs(base) * 100).r2()

/** A part of a whole in per cent; 0 when the whole is 0. */
fun percent(part: Double, whole: Double): Double = if (whole == 0.0) 0.0 else (part / whole * 100).r2()

/** A ratio; 0 when the divisor is 0. */
fun ratio(a: Double, b: Double): Double = if (b == 0.0) 0.0 else (a / b).r2()

/** A fiscal year, April to March, named "2026-2027". */
data class FiscalYear(val startYear: Int) {
    val start: LocalDate get() = LocalDate.of(startYear, 4, 1)
    val end: LocalDate get() = LocalDate.of(startYear + 1, 3, 31)
    val label: String get() = "$startYear-${startYear + 1}"
    val previous: FiscalYear get() = FiscalYear(startYear - 1)

    /** The first days of its months, April first. */
    val months: List<LocalDate> get() = (0L until 12L).map { start.plusMonths(it) }

    /** Its quarters Q1 (April-June) to Q4 (January-March), first and last day. */
    val quarters: List<Pair<LocalDate, LocalDate>>
        get() = (0L until 4L).map { start.plusMonths(it * 3) to start.plusMonths(it * 3 + 3).minusDays(1) }

    companion object {
        fun of(date: LocalDate) = FiscalYear(if (date.monthValue >= 4) date.year else date.year - 1)

        fun parse(label: String): FiscalYear? =
            Regex("""^\s*(\d{4})-(\d{4})""").find(label)?.let { FiscalYear(it.groupValues[1].toInt()) }
    }
}

fun monthName(date: LocalDate): String = date.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)

/**
 * One company's books from the data files: sales and purchase invoice lines, expense and other-income vouchers,
 * receivable and payable bills (a bill with no paidDate is open), ledger balances as at dates, stock items and
 * targets. Figures for a fiscal year run to its end, or to today while it is the current one.
 */
class Books(private val data: ServerData, val companyId: Int) {
    val today: LocalDate = LocalDate.parse(data.obj("app")["today"] as String)

    private fun rows(name: String) = data.rows(name).filter { it.int("companyId") == companyId }

    val sales by lazy { rows("sales") }
    val purchases by lazy { rows("purchases") }
    val expenses by lazy { rows("expenses") }
    val incomes by lazy { rows("incomes") }
    val bills by lazy { rows("bills") }
    val ledgers by lazy { rows("ledgers") }
    val stock by lazy { rows("stock") }
    val targets by lazy { rows("targets") }

    val currentYear: FiscalYear get() = FiscalYear.of(today)

    /** The year asked for by its name, or the current one. */
    fun year(label: String): FiscalYear = FiscalYear.parse(label) ?: currentYear

    /** The last day a year's figures count: its end, or today while it runs. */
    fun asOf(year: FiscalYear): LocalDate = if (today.isBefore(year.end)) today else year.end

    // Totals over a period

    /** The rows dated within from..to. */
    fun within(rows: List<Row>, from: LocalDate, to: LocalDate) =
        rows.filter { val d = it.date("date")!!; !d.isBefore(from) && !d.isAfter(to) }

    fun total(rows: List<Row>, from: LocalDate, to: LocalDate): Double = within(rows, from, to).sumOf { it.num("amount") }

    fun directExpenses(from: LocalDate, to: LocalDate) = total(expenses.filter { it.text("group") == "Direct Expenses" }, from, to)
    fun indirectExpenses(from: LocalDate, to: LocalDate) = total(expenses.filter { it.text("group") != "Direct Expenses" }, from, to)

    /** Total income: sales and other incomes. */
    fun income(from: LocalDate, to: LocalDate) = total(sales, from, to) + total(incomes, from, to)

    /** Total expense: purchases and direct and indirect expenses. */
    fun expense(from: LocalDate, to: LocalDate) = total(purchases, from, to) + total(expenses, from, to)

    /** Sales less purchases and direct expenses (the data holds closing stock only, so stock change is left out). */
    fun grossProfit(from: LocalDate, to: LocalDate) =
        total(sales, from, to) - total(purchases, from, to) - directExpenses(from, to)

    /** Total income less total expense. */
    fun netProfit(from: LocalDate, to: LocalDate) = income(from, to) - expense(from, to)

    /** A figure for a whole year to date and for the previous year to the same day, and the previous whole year. */
    class ToDate(val current: Double, val previousToDate: Double, val previous: Double) {
        val growth: Double get() = growth(current, previousToDate)
    }

    fun toDate(year: FiscalYear, figure: (LocalDate, LocalDate) -> Double): ToDate {
        val asOf = asOf(year)
        return ToDate(
            figure(year.start, asOf).r2(),
            figure(year.previous.start, asOf.minusYears(1)).r2(),
            figure(year.previous.start, year.previous.end).r2()
        )
    }

    /** A figure for each month of a year (to date) and of the year before, April first. */
    fun monthly(year: FiscalYear, figure: (LocalDate, LocalDate) -> Double): List<Triple<String, Double, Double>> {
        val asOf = asOf(year)
        return year.months.map { first ->
            val last = first.plusMonths(1).minusDays(1)
            val current = if (first.isAfter(asOf)) 0.0 else figure(first, minOf(last, asOf))
            Triple(monthName(first), current.r2(), figure(first.minusYears(1), last.minusYears(1)).r2())
        }
    }

    // Balances as at a day

    /** A ledger's balance as at a day: its latest balance dated on or before it. */
    fun balance(ledger: Row, day: LocalDate): Double {
        @Suppress("UNCHECKED_CAST")
        val balances = ledger["balances"] as? Map<String, Any?> ?: return 0.0
        return balances.entries.filter { !LocalDate.parse(it.key).isAfter(day) }
            .maxByOrNull { it.key }?.let { (it.value as Number).toDouble() } ?: 0.0
    }

    fun ledgersOf(vararg groups: String) = ledgers.filter { it.text("group") in groups }

    fun groupBalance(day: LocalDate, vararg groups: String) = ledgersOf(*groups).sumOf { balance(it, day) }

    fun bank(day: LocalDate) = groupBalance(day, "Bank Accounts")
    fun cash(day: LocalDate) = groupBalance(day, "Cash-in-Hand")
    fun equity(day: LocalDate) = groupBalance(day, "Capital Account", "Reserves & Surplus")
    fun debt(day: LocalDate) = groupBalance(day, "Secured Loans", "Unsecured Loans", "Bank OD A/c")

    /** Bills of a kind ("receivable" or "payable") open on a day: billed by then and not paid by then. */
    fun openBills(kind: String, day: LocalDate): List<Row> = bills.filter {
        it.text("kind") == kind && !it.date("billDate")!!.isAfter(day) && (it.date("paidDate")?.isAfter(day) ?: true)
    }

    fun outstanding(kind: String, day: LocalDate) = openBills(kind, day).sumOf { it.num("amount") }

    fun stockValue(): Double = stock.sumOf { it.num("value") }

    /** Cash, bank, advances, receivables and stock (stock as it stands today). */
    fun currentAssets(day: LocalDate) =
        cash(day) + bank(day) + groupBalance(day, "Loans & Advances (Asset)") + outstanding("receivable", day) + stockValue()

    /** Payables, duties and taxes, provisions and bank overdrafts. */
    fun currentLiabilities(day: LocalDate) =
        outstanding("payable", day) + groupBalance(day, "Duties & Taxes", "Provisions", "Bank OD A/c", "Current Liabilities")

    fun currentRatio(day: LocalDate) = ratio(currentAssets(day), currentLiabilities(day))
    fun quickRatio(day: LocalDate) = ratio(currentAssets(day) - stockValue(), currentLiabilities(day))

    // Ageing and rankings

    class Bucket(val name: String, val bills: List<Row>) {
        val amount: Double get() = bills.sumOf { it.num("amount") }.r2()
    }

    /** Open bills of a kind on a day by their age counted from the bill date; empty buckets left out unless kept. */
    fun ageing(kind: String, day: LocalDate, keepEmpty: Boolean = false): List<Bucket> {
        val limits = listOf("0-30 Days" to 30L, "31-60 Days" to 60L, "61-90 Days" to 90L, "91-180 Days" to 180L, "Above 180 Days" to Long.MAX_VALUE)
        val open = openBills(kind, day)
        return limits.mapIndexed { i, (name, upTo) ->
            val from = if (i == 0) 0L else limits[i - 1].second + 1
            Bucket(name, open.filter { age(it, day) in from..upTo })
        }.filter { keepEmpty || it.bills.isNotEmpty() }
    }

    fun age(bill: Row, day: LocalDate): Long = java.time.temporal.ChronoUnit.DAYS.between(bill.date("billDate")!!, day)

    /** Parties (a row key such as "customer") ranked by their amount in a period, largest first. */
    fun ranking(rows: List<Row>, key: String, from: LocalDate, to: LocalDate) = rank(within(rows, from, to), key)

    /** Rows grouped by one key's values (party, item, category, ...; "undefined" where empty) with their amounts, largest first. */
    fun rank(rows: List<Row>, key: String): List<Pair<String, Double>> =
        rows.groupBy { it.text(key).ifEmpty { "undefined" } }.map { (name, list) -> name to list.sumOf { it.num("amount") }.r2() }
            .sortedByDescending { it.second }

    /** Stock items by value, largest first. */
    fun stockByValue(): List<Row> = stock.sortedByDescending { it.num("value") }

    /** The company's targets for a year by name (CurrentRatio, QuickRatio, Revenue). */
    fun target(year: FiscalYear, name: String): String? =
        targets.firstOrNull { it.text("fiscalYear") == year.label && it.text("name") == name }?.text("value")

    companion object {
        private val files = listOf("sales", "purchases", "expenses", "incomes", "bills", "ledgers", "stock")

        /** The company asked for; 0 or an id with no books means the first company. */
        fun of(data: ServerData, requested: Any?): Books {
            val ids = files.flatMap { data.rows(it) }.map { it.int("companyId") }.distinct().sorted()
            val id = (requested as? Number)?.toInt() ?: requested?.toString()?.toDoubleOrNull()?.toInt() ?: 0
            return Books(data, if (id in ids) id else ids.first())
        }
    }
}
