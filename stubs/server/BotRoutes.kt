/*
 * Answers chat messages posted to the "bot" route and registers one refresh route for each card,
 * where the posted filter choice in the request's filterTitle field is handed to the card's model
 * to rebuild the envelope from Books, unless refusal answers first. Each message is added to
 * heard, lowercased, and checked for a valid token and one of the user's companies; it is then
 * routed in a fixed order: exact "main menu", a "notification/" amount, the word "target", stock,
 * another topic, a greeting, or else an empty list. A topic with no readable period gets period
 * chips, while one with a period gets a text, a chart message whose chartData carries the card's
 * path and period query, and that card's envelope as api_data. A period is read as this or last
 * month, a month name (without a year, a month later than today's month falls in last year), this
 * or last fiscal year, or a "2025-26"-style year.
 */
package app.sellador.server

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * The chatbot server (`bot/`) and the card refreshes it hands out (`api/ChatBot/...`). The bot reads the message the
 * app posts with its sender (token, company, user), knows the app's main-menu word, greetings, a sales target asked as
 * an amount, and plain questions about sales, purchase, receivables, payables, stock and expense for a month or a
 * year, and answers as the app renders them: a text, suggestion chips, an amount question (notificationChip), and
 * cards of type card, multi card, gauge, ratiocard, grid and charts (bar, horizontalbar, line, area, pie), each
 * figure computed from the company's books (Books.kt). What it does not understand gets no answer (an empty list).
 * A card with filters names its refresh path (chartURL, with the period it is about in its query); the app posts the
 * company and the filter choice there and gets the same envelope anew.
 */
class BotRoutes(private val server: StandInServer) {
    private val data get() = server.data

    /** The messages the bot has been sent in this run, oldest first, as a bot's chat log keeps them. */
    val heard = CopyOnWriteArrayList<String>()

    /** A card that can be refreshed: its route, chart type, filter and how its envelope's model is made. */
    private inner class Card(
        val path: String,
        val chartType: String,
        val filterTitle: String,
        val available: List<String> = emptyList(),
        val choices: (Books, Map<String, String>) -> List<String>,
        val model: (Books, Map<String, String>, String) -> Any?
    ) {
        /** The card's chartData, its filter showing the choice in effect (the first unless named). */
        fun chartData(b: Books, query: Map<String, String>, current: String = "") = mapOf(
            "chartType" to chartType,
            "chartURL" to path + query.entries.joinToString("&", "?") { "${it.key}=${it.value}" }.takeIf { query.isNotEmpty() }.orEmpty(),
            "filter" to listOf(mapOf("filterData" to choices(b, query), "filterTitle" to filterTitle, "filterType" to "single")),
            "selectedValue" to choices(b, query).indexOf(current).coerceAtLeast(0)
        )
    }

    private val compares = listOf("MoM", "WoW", "QoQ", "YoY")
    private val years: (Books, Map<String, String>) -> List<String> = { b, _ -> fiscalYears(b).map { it.label } }

    private val salesCompare = Card("ChatBot/SalesCompare", "multi card", "Compare", choices = { _, _ -> compares }) { b, q, choice ->
        val c = compare(b, b.sales, month(q), choice.ifEmpty { compares[0] })
        mapOf(
            "data" to listOf(mapOf("cardTitle" to "Sales", "currentPeriod" to span(c.from, c.to), "currentValue" to Math.round(c.current),
                "previousPeriod" to span(c.previousFrom, c.previousTo), "previousValue" to Math.round(c.previous))),
            "variables" to listOf(variable("changeper", abs(growth(c.current, c.previous)).toString()), variable("change", c.change))
        )
    }

    private val purchaseMonthly = Card("ChatBot/PurchaseMonthly", "bar", "Year", listOf("bar", "horizontalbar", "line", "area", "pie"), years) { b, q, choice ->
        monthlyChart(yearOf(b, q, choice)) { y -> b.monthly(y) { f, t -> b.total(b.purchases, f, t) } }
    }

    private val receivables = Card("ChatBot/Receivables", "ratiocard", "Compare", choices = { _, _ -> listOf("MoM", "QoQ", "YoY") }) { b, q, choice ->
        val day = LocalDate.parse(q["day"])
        val before = back(day, monthsOf(choice.ifEmpty { "MoM" }))
        val now = b.outstanding("receivable", day).r2()
        mapOf(
            "data" to listOf(mapOf("CY" to day(day), "currentValue" to now, "target" to 0.0, "cardTitle" to "Receivables",
                "currentYear" to day(day), "previousYear" to day(before),
                "previousValue" to plain(b.outstanding("receivable", before).r2()))),
            "variables" to emptyList<Any>()
        )
    }

    private val receivablesMonthly = Card("ChatBot/ReceivablesMonthly", "line", "Year", listOf("line", "area", "bar"), years) { b, q, choice ->
        monthlyChart(yearOf(b, q, choice)) { y -> b.monthly(y) { _, last -> b.outstanding("receivable", last) } }
    }

    private val payables = Card("ChatBot/Payables", "grid", "DayBucket", choices = { b, q -> listOf("All") + b.ageing("payable", LocalDate.parse(q["day"])).map { it.name } }) { b, q, choice ->
        val day = LocalDate.parse(q["day"])
        val bills = b.ageing("payable", day).firstOrNull { it.name == choice }?.bills ?: b.openBills("payable", day)
        mapOf(
            "Data" to bills.groupBy { it.text("party") }.map { (party, list) ->
                mapOf("Party" to party, "Amount" to list.sumOf { it.num("amount") }.r2(), "Bills" to list.size,
                    "Days" to list.maxOf { b.age(it, day) })
            }.sortedByDescending { it["Amount"] as Double },
            "ColumnsOrder" to listOf("Party", "Amount", "Bills", "Days")
        )
    }

    private val stock = Card("ChatBot/Stock", "pie", "GroupBy", listOf("pie", "bar", "horizontalbar"), { _, _ -> listOf("Category", "Group") }) { b, _, choice ->
        val key = choice.ifEmpty { "Category" }.lowercase()
        val parts = b.stock.groupBy { it.text(key) }.map { (name, list) -> name to list.sumOf { it.num("value") }.r2() }.sortedByDescending { it.second }
        chart(parts.map { it.first }, listOf("Stock value" to parts.map { it.second }))
    }

    private val expenseGroups = Card("ChatBot/Expense", "horizontalbar", "GroupBy", listOf("horizontalbar", "bar", "pie"), { _, _ -> listOf("Sub-group", "Group") }) { b, q, choice ->
        val from = LocalDate.parse(q["from"])
        val to = LocalDate.parse(q["to"])
        val key = if (choice == "Group") "group" else "subGroup"
        val parts = b.ranking(b.expenses, key, from, to)
        chart(parts.map { it.first }, listOf(span(from, to) to parts.map { it.second }))
    }

    private val expenseMonthly = Card("ChatBot/ExpenseMonthly", "area", "Year", listOf("area", "line", "bar"), years) { b, q, choice ->
        monthlyChart(yearOf(b, q, choice)) { y -> b.monthly(y) { f, t -> b.total(b.expenses, f, t) } }
    }

    private val cards = listOf(salesCompare, purchaseMonthly, receivables, receivablesMonthly, payables, stock, expenseGroups, expenseMonthly)

    fun register() {
        server.on("bot") { r -> answer(r) }
        cards.forEach { card ->
            server.on(card.path) { r ->
                refusal(server, r) ?: envelope(card.model(Books.of(data, r.value("CompanyId")), r.query, r.text(card.filterTitle)))
            }
        }
    }

    // The conversation

    /** What the bot knows of one message: who asks, about which company, and what. */
    private class Asked(val user: Row, val company: Row, val b: Books, val message: String, val recipient: String) {
        val words: String = message.lowercase(Locale.ENGLISH)
        val currency: String get() = company.text("currency")
        val name: String get() = company.text("companyName")
    }

    @Suppress("UNCHECKED_CAST")
    private fun answer(r: Request): List<Map<String, Any?>> {
        val sender = r.body["sender"] as? Map<String, Any?> ?: emptyMap()
        val message = r.text("message").trim()
        heard.add(message)
        val recipient = sender["UserId"]?.toString().orEmpty()
        val user = server.auth.userOf(r.token ?: sender["Token"]?.toString())
            ?: return text(recipient, "Your session has expired. Please log in again.")
        val id = sender["CompanyId"]?.toString()?.toIntOrNull()
        val company = server.auth.companiesOf(user).firstOrNull { it.int("companyId") == id }
            ?: return text(recipient, "Please select one of your companies first.")
        val a = Asked(user, company, Books.of(data, id), message, recipient)
        val topic = topics.entries.firstOrNull { (_, words) -> words.any { Regex("\\b$it").containsMatchIn(a.words) } }?.key
        return when {
            a.words == "main menu" -> mainMenu(a)
            a.words.startsWith("notification/") -> targetGauge(a, a.words.removePrefix("notification/").replace(",", "").toDoubleOrNull())
            Regex("\\btarget").containsMatchIn(a.words) -> askTarget(a)
            topic == "stock" -> stockAnswer(a)
            topic != null -> period(a)?.let { topicAnswer(a, topic, it) } ?: askPeriod(a, topic)
            Regex("^(hi|hello|hey|good (morning|afternoon|evening)|thanks|thank you)\\b").containsMatchIn(a.words) ->
                text(recipient, "Hello ${a.user.text("firstName")}! Ask me about the sales, purchase, receivables, payables, stock or expense of ${a.name}, for a month or a year.")
            else -> emptyList()
        }
    }

    private val topics = linkedMapOf(
        "sales" to listOf("sale", "revenue"),
        "purchase" to listOf("purchase"),
        "receivables" to listOf("receivable", "debtor"),
        "payables" to listOf("payable", "creditor"),
        "stock" to listOf("stock", "inventory"),
        "expense" to listOf("expense")
    )

    private fun mainMenu(a: Asked) = reply(a.recipient, listOf(chips(
        "Hi ${a.user.text("firstName")}, what would you like to know about ${a.name}?",
        topics.keys.map { it.replaceFirstChar(Char::uppercaseChar) to it }
    )))

    private fun askPeriod(a: Asked, topic: String) = reply(a.recipient, listOf(chips(
        "${topic.replaceFirstChar(Char::uppercaseChar)} of ${a.name} for which period?",
        listOf("This month", "Last month", "This year", "Last year").map { it to "$topic ${it.lowercase()}" }
    )))

    private fun askTarget(a: Asked): List<Map<String, Any?>> {
        val year = a.b.currentYear
        val own = a.b.target(year, "Revenue")?.toDoubleOrNull()
        val lastYear = a.b.total(a.b.sales, year.previous.start, year.previous.end).r2()
        val offers = listOfNotNull(own?.let { "Target ${money(a, it)}" to it }, "Last year's sales ${money(a, lastYear)}" to lastYear)
        return reply(a.recipient, listOf(message(
            "What sales target should I check ${year.label} against? Please enter the amount.", "notificationChip",
            suggestions = offers.map { suggestion(it.first, "notification/" + plain(it.second)) }
        )))
    }

    /** Sales of the current year to date as a gauge against the target the user entered. */
    private fun targetGauge(a: Asked, target: Double?): List<Map<String, Any?>> {
        if (target == null || target <= 0) return text(a.recipient, "That is not an amount I can read. Please enter it like 100029.50.")
        val year = a.b.currentYear
        val sales = a.b.toDate(year) { f, t -> a.b.total(a.b.sales, f, t) }
        return answerWith(a, "Sales of ${a.name} for ${year.label} to ${day(a.b.asOf(year))} are ${money(a, sales.current)}, " +
            "${percent(sales.current, target)}% of the ${money(a, target)} target you entered.",
            mapOf("chartType" to "gauge", "chartURL" to "", "filter" to emptyList<Any>(), "selectedValue" to -1), gauge(sales, year, target),
            listOf("Sales this year" to "sales this year"))
    }

    private fun stockAnswer(a: Asked): List<Map<String, Any?>> {
        val items = a.b.stock
        return answerWith(a, "Stock of ${a.name} as it stands: ${money(a, a.b.stockValue())} in ${items.size} items.",
            stock.chartData(a.b, emptyMap()), envelope(stock.model(a.b, emptyMap(), "")), listOf("Payables this month" to "payables this month"),
            stock.available)
    }

    private fun topicAnswer(a: Asked, topic: String, p: Period): List<Map<String, Any?>> {
        val b = a.b
        val other = if (p.year == null) "this year" else "this month"
        val next = listOf("${topic.replaceFirstChar(Char::uppercaseChar)} $other" to "$topic $other")
        val q = if (p.year == null) mapOf("month" to p.from.toString().take(7)) else mapOf("year" to p.year.label)
        return when {
            topic == "sales" && p.year == null -> {
                val c = compare(b, b.sales, p.from, compares[0])
                answerWith(a, "Sales of ${a.name} for ${p.label}: ${money(a, c.current)}, ${c.change} " +
                    "${abs(growth(c.current, c.previous))}% on ${money(a, c.previous)} for ${span(c.previousFrom, c.previousTo)}.",
                    salesCompare.chartData(b, q), envelope(salesCompare.model(b, q, "")), next)
            }
            topic == "sales" -> {
                val sales = b.toDate(p.year!!) { f, t -> b.total(b.sales, f, t) }
                val target = b.target(p.year, "Revenue")?.toDoubleOrNull() ?: 0.0
                answerWith(a, "Sales of ${a.name} for ${p.label}: ${money(a, sales.current)}, against ${money(a, sales.previousToDate)} " +
                    "for ${p.year.previous.label} to the same day (growth ${sales.growth}%)." +
                    if (target > 0) " The target is ${money(a, target)}." else "",
                    mapOf("chartType" to "gauge", "chartURL" to "", "filter" to emptyList<Any>(), "selectedValue" to -1), gauge(sales, p.year, target), next)
            }
            topic == "purchase" && p.year == null -> {
                val total = b.total(b.purchases, p.from, p.to).r2()
                answerWith(a, "Purchase of ${a.name} for ${p.label}: ${money(a, total)}.",
                    mapOf("chartType" to "card", "chartURL" to "", "filter" to emptyList<Any>(), "selectedValue" to -1),
                    envelope(mapOf("data" to listOf(mapOf("cardName" to "Purchase", "currentValue" to Math.round(total).toInt(), "currentYear" to p.label)),
                        "variables" to listOf(mapOf("IsAmount" to true, "key" to "amount", "value" to total.toString())))), next)
            }
            topic == "purchase" -> {
                val total = b.total(b.purchases, p.from, p.to).r2()
                answerWith(a, "Purchase of ${a.name} for ${p.label}: ${money(a, total)}, month by month against ${p.year!!.previous.label}.",
                    purchaseMonthly.chartData(b, q, p.year.label), envelope(purchaseMonthly.model(b, q, "")), next, purchaseMonthly.available)
            }
            topic == "receivables" && p.year == null -> {
                val day = p.to
                val before = back(day, 1)
                val qd = mapOf("day" to day.toString())
                answerWith(a, "Receivables of ${a.name} on ${day(day)}: ${money(a, b.outstanding("receivable", day))}, " +
                    "against ${money(a, b.outstanding("receivable", before))} on ${day(before)}.",
                    receivables.chartData(b, qd), envelope(receivables.model(b, qd, "")), next)
            }
            topic == "receivables" -> answerWith(a,
                "Receivables of ${a.name} at each month end of ${p.label}, against ${p.year!!.previous.label}. " +
                    "On ${day(p.to)} they are ${money(a, b.outstanding("receivable", p.to))}.",
                receivablesMonthly.chartData(b, q, p.year.label), envelope(receivablesMonthly.model(b, q, "")), next, receivablesMonthly.available)
            topic == "payables" -> {
                val qd = mapOf("day" to p.to.toString())
                val open = b.openBills("payable", p.to)
                answerWith(a, "Open payables of ${a.name} on ${day(p.to)}: ${money(a, open.sumOf { it.num("amount") })} in ${open.size} bills " +
                    "to ${open.map { it.text("party") }.distinct().size} suppliers.",
                    payables.chartData(b, qd), envelope(payables.model(b, qd, "")), next)
            }
            p.year == null -> {
                val qd = mapOf("from" to p.from.toString(), "to" to p.to.toString())
                answerWith(a, "Expense of ${a.name} for ${p.label}: ${money(a, b.total(b.expenses, p.from, p.to))}, by sub-group.",
                    expenseGroups.chartData(b, qd), envelope(expenseGroups.model(b, qd, "")), next, expenseGroups.available)
            }
            else -> answerWith(a, "Expense of ${a.name} for ${p.label}: ${money(a, b.total(b.expenses, p.from, p.to))}, month by month against ${p.year!!.previous.label}.",
                expenseMonthly.chartData(b, q, p.year.label), envelope(expenseMonthly.model(b, q, "")), next, expenseMonthly.available)
        }
    }

    // Periods

    /** A month (to today while it runs) or a fiscal year (likewise) that a question names. */
    private class Period(val from: LocalDate, val to: LocalDate, val label: String, val year: FiscalYear?)

    private val monthNames = listOf("january", "february", "march", "april", "may", "june", "july", "august", "september",
        "october", "november", "december")

    private fun period(a: Asked): Period? {
        val w = a.words
        val today = a.b.today
        val named = Regex("\\b(${monthNames.joinToString("|")}|${monthNames.joinToString("|") { it.take(3) }})\\b(?:\\s+(\\d{4}))?").find(w)
        val first: LocalDate? = when {
            Regex("\\b(this|current) month\\b").containsMatchIn(w) -> today.withDayOfMonth(1)
            Regex("\\b(last|previous) month\\b").containsMatchIn(w) -> today.withDayOfMonth(1).minusMonths(1)
            named != null -> {
                val m = monthNames.indexOfFirst { it.startsWith(named.groupValues[1]) } + 1
                val y = named.groupValues[2].toIntOrNull() ?: if (m <= today.monthValue) today.year else today.year - 1
                LocalDate.of(y, m, 1)
            }
            else -> null
        }
        if (first != null) {
            val end = first.plusMonths(1).minusDays(1)
            return Period(first, minOf(end, today), monthName(first) + " " + first.year, null)
        }
        val year = when {
            Regex("\\b(this|current) (fiscal )?year\\b").containsMatchIn(w) -> a.b.currentYear
            Regex("\\b(last|previous) (fiscal )?year\\b").containsMatchIn(w) -> a.b.currentYear.previous
            else -> Regex("\\b(\\d{4})\\s*-\\s*\\d{2,4}\\b").find(w)?.let { FiscalYear(it.groupValues[1].toInt()) }
        } ?: return null
        return Period(year.start, a.b.asOf(year), year.label, year)
    }

    /** The fiscal years the company has books for, latest first. */
    private fun fiscalYears(b: Books): List<FiscalYear> {
        val first = (b.sales + b.purchases + b.expenses).mapNotNull { it.date("date") }.minOrNull() ?: b.today
        return (b.currentYear.startYear downTo FiscalYear.of(first).startYear).map { FiscalYear(it) }
    }

    private fun yearOf(b: Books, q: Map<String, String>, choice: String) =
        FiscalYear.parse(choice) ?: FiscalYear.parse(q["year"].orEmpty()) ?: b.currentYear

    private fun month(q: Map<String, String>): LocalDate = LocalDate.parse(q["month"] + "-01")

    /** The same day some months back; a month's last day goes to that month's last day. */
    private fun back(day: LocalDate, months: Long): LocalDate {
        val d = day.minusMonths(months)
        return if (day.dayOfMonth == day.lengthOfMonth()) d.withDayOfMonth(d.lengthOfMonth()) else d
    }

    private fun monthsOf(compare: String): Long = when (compare) { "QoQ" -> 3; "YoY" -> 12; else -> 1 }

    /** A figure over a span and over the span it is compared with. */
    private class Compared(val from: LocalDate, val to: LocalDate, val current: Double, val previousFrom: LocalDate,
                           val previousTo: LocalDate, val previous: Double) {
        val change: String get() = if (current > previous) "increased" else if (current < previous) "decreased" else "no change"
    }

    /**
     * A month's rows (to today while it runs) against: the same days of the month before (MoM), the week before its last
     * week (WoW), the days of its quarter so far against the same days of the quarter before (QoQ), or the same days a
     * year before (YoY).
     */
    private fun compare(b: Books, rows: List<Row>, first: LocalDate, how: String): Compared {
        val end = minOf(first.plusMonths(1).minusDays(1), b.today)
        val (from, to) = when (how) {
            "WoW" -> end.minusDays(6) to end
            "QoQ" -> FiscalYear.of(end).quarters.first { !end.isBefore(it.first) && !end.isAfter(it.second) }.first to end
            else -> first to end
        }
        val (pFrom, pTo) = when (how) {
            "WoW" -> from.minusDays(7) to to.minusDays(7)
            "QoQ" -> from.minusMonths(3) to back(to, 3)
            "YoY" -> from.minusYears(1) to back(to, 12)
            else -> from.minusMonths(1) to back(to, 1)
        }
        return Compared(from, to, b.total(rows, from, to).r2(), pFrom, pTo, b.total(rows, pFrom, pTo).r2())
    }

    // Answers as the app reads them

    private fun gauge(f: Books.ToDate, year: FiscalYear, target: Double) = envelope(mapOf(
        "data" to listOf(mapOf("cardTitle" to "Sales", "currentPeriod" to year.label, "currentValue" to Math.round(f.current).toInt(),
            "previousPeriod" to year.previous.label, "previousValue" to Math.round(f.previousToDate).toInt(), "target" to Math.round(target).toInt())),
        "variables" to emptyList<Any>()
    ))

    private fun monthlyChart(year: FiscalYear, series: (FiscalYear) -> List<Triple<String, Double, Double>>): Map<String, Any?> {
        val s = series(year)
        return chart(s.map { it.first.take(3) }, listOf(year.label to s.map { it.second }, year.previous.label to s.map { it.third }))
    }

    private val colours = listOf("rgba(54, 162, 235, 0.6)", "rgba(255, 159, 64, 0.6)")

    private fun chart(labels: List<String>, sets: List<Pair<String, List<Double>>>) = mapOf(
        "data" to mapOf("labels" to labels, "datasets" to sets.mapIndexed { i, (label, values) ->
            mapOf("label" to label, "data" to values.map { plain(it) }, "backgroundColor" to colours[i % 2],
                "borderColor" to colours[i % 2].replace("0.6)", "1)"), "borderWidth" to 1)
        }),
        "variables" to listOf(mapOf("IsAmount" to true, "Key" to "total", "Value" to plain(sets.firstOrNull()?.second.orEmpty().sum().r2())))
    )

    private fun variable(key: String, value: String) = mapOf("IsAmount" to false, "key" to key, "value" to value)

    private fun answerWith(a: Asked, text: String, chartData: Map<String, Any?>, apiData: Any?, next: List<Pair<String, String>>,
                           available: List<String> = emptyList()) =
        reply(a.recipient, listOf(
            message(text, "chart", chartData = chartData, available = available),
            chips("Anything else?", next + ("Main menu" to "main menu"))
        ), apiData)

    private fun chips(text: String, offers: List<Pair<String, String>>) =
        message(text, "suggestion_chips", suggestions = offers.map { suggestion(it.first, it.second) })

    private fun suggestion(title: String, payload: String) = mapOf("payload" to payload, "title" to title)

    private fun message(text: String, type: String, suggestions: List<Any> = emptyList(), chartData: Map<String, Any?>? = null,
                        available: List<String> = emptyList()) = mapOf(
        "availableChartType" to available,
        "chartData" to (chartData ?: mapOf("chartType" to "", "chartURL" to "", "filter" to emptyList<Any>(), "selectedValue" to -1)),
        "MessageBackColor" to "", "MessageForeColor" to "", "MessageRedirectURL" to "", "suggestion_func_name" to "",
        "suggestions" to suggestions, "text" to text, "type" to type
    )

    private fun reply(recipient: String, messages: List<Map<String, Any?>>, apiData: Any? = null) = listOf(mapOf(
        "recipient_id" to recipient, "text" to messages.first()["text"],
        "custom" to mapOf("IsAPICallRequired" to if (apiData == null) 0 else 1, "api_data" to apiData,
            "template" to listOf(mapOf("custom" to mapOf("messages" to messages))))
    ))

    /** A plain text answer, with no custom part. */
    private fun text(recipient: String, text: String) = listOf(mapOf("recipient_id" to recipient, "text" to text, "custom" to null))

    private fun money(a: Asked, value: Double) = a.currency + String.format(Locale.ENGLISH, "%,.2f", value)

    private fun plain(value: Double): String = java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()

    private val dayFormat = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)

    private fun day(d: LocalDate) = d.format(dayFormat)

    /** A span's name: a whole month as "Dec 2026", other spans as "1 Dec 2026 - 15 Dec 2026". */
    private fun span(from: LocalDate, to: LocalDate) =
        if (from.dayOfMonth == 1 && to == from.withDayOfMonth(from.lengthOfMonth())) from.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH))
        else "${day(from)} - ${day(to)}"
}
