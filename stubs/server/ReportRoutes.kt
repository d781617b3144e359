package app.sellador.server

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The sales, purchase and stock reports, their full lists, the month-by-month figures of one item and their Excel
 * sheets (dashboards 5, 6, 10, 11 and 12), computed from the company's invoice lines and stock items for the years,
 * quarter, month, category and group asked.
 */
class ReportRoutes(private val server: StandInServer) {
    private val data get() = server.data

    fun register() {
        val sales = Side("sales", "customer", "sales", "Customer", "Sales")
        val purchase = Side("purchase", "vendor", "purchase", "Vendor", "Purchase")
        server.on("periodWiseSalesReport") { r -> withCompany(r) { envelope(Period(it, sales, r).model()) } }
        server.on("periodWisePurchaseReport") { r -> withCompany(r) { envelope(Period(it, purchase, r).model()) } }
        server.on("SalesPeriodContribution") { r -> withCompany(r) { envelope(it.parties(sales, it.currentYear)) } }
        server.on("PurchasePeriodVendorContribution") { r -> withCompany(r) { envelope(it.parties(purchase, it.currentYear)) } }
        server.on("productWiseSalesReport") { r -> withCompany(r) { envelope(Products(it, sales, r).model()) } }
        server.on("productWisePurchaseReport") { r -> withCompany(r) { envelope(Products(it, purchase, r).model()) } }
        server.on("SalesbyProduct") { r -> withCompany(r) { envelope(it.ranked(sales, "item", it.currentYear, "itemName")) } }
        server.on("SalesbyProductCategory") { r -> withCompany(r) { envelope(it.ranked(sales, "category", it.currentYear, "category")) } }
        server.on("PurchaseByProduct") { r -> withCompany(r) { envelope(it.ranked(purchase, "item", it.currentYear, "itemName")) } }
        server.on("PurchaseByProductCategory") { r -> withCompany(r) { envelope(it.ranked(purchase, "category", it.currentYear, "category")) } }
        server.on("SalesByProductItemwise") { r -> withCompany(r) { envelope(it.itemMonths(sales, r.text("ItemName"), it.year(r.text("Year")))) } }
        server.on("PurchaseByItem") { r -> withCompany(r) { envelope(it.itemMonths(purchase, r.text("ItemName"), it.year(r.text("Year")))) } }
        server.on("stockAnalysisReport") { r ->
            withCompany(r) { envelope(StockFigures(it, r.text("ProductCategory"), r.text("ProductGroup")).model()) }
        }
        server.on("StockProduct") { r -> withCompany(r) { envelope(StockFigures(it, "", "").items(Int.MAX_VALUE)) } }
        server.on("StockAnalysisByItem") { r ->
            refusal(server, r) ?: stockItem(r)?.let { (b, item) -> envelope(b.stockMonths(item, b.year(r.text("Year")))) }
            ?: envelope(null, "No such item.")
        }

        Exports.sheets[5] = { r, card -> books(r).let { b -> if (card == 6) b.partySheet(sales, b.year(r.text("Year"))) else null } }
        Exports.sheets[6] = { r, card ->
            books(r).let { b ->
                val year = b.year(r.text("Year"))
                when (card) {
                    6 -> b.rankSheet(sales, "item", year, "Product")
                    7 -> b.rankSheet(sales, "category", year, "Category")
                    8 -> b.itemSheet(sales, r.text("ItemName"), year)
                    else -> null
                }
            }
        }
        Exports.sheets[10] = { r, card ->
            books(r).let { b ->
                val year = b.year(r.text("Year"))
                when (card) {
                    5 -> b.rankSheet(purchase, "item", year, "Product")
                    4 -> b.rankSheet(purchase, "category", year, "Category")
                    6 -> b.itemSheet(purchase, r.text("ItemName"), year)
                    else -> null
                }
            }
        }
        Exports.sheets[11] = { r, card ->
            val b = books(r)
            when (card) {
                4 -> StockFigures(b, "", "").sheet()
                5 -> b.stock.firstOrNull { it.int("id") == r.text("ItemId").toIntOrNull() }?.let { b.stockSheet(it, b.year(r.text("Year"))) }
                else -> null
            }
        }
        Exports.sheets[12] = { r, card -> books(r).let { b -> if (card == 6) b.partySheet(purchase, b.year(r.text("Year"))) else null } }
    }

    private fun books(r: Request) = Books.of(data, r.value("CompanyId"))

    /** The item of that id in the first of the signed-in user's companies that stocks it (the call names no company). */
    private fun stockItem(r: Request): Pair<Books, Row>? {
        val id = r.text("ItemId").toIntOrNull() ?: return null
        val user = server.auth.userOf(r) ?: return null
        return server.auth.companiesOf(user).asSequence().map { Books.of(data, it.int("companyId")) }
            .mapNotNull { b -> b.stock.firstOrNull { it.int("id") == id }?.let { b to it } }.firstOrNull()
    }

    private fun withCompany(r: Request, answer: (Books) -> Any?): Any? = withCompany(server, r, answer)
}

/** Sales or purchases: the invoice file, its party key and the names the answers use. */
class Side(val file: String, val party: String, val amountKey: String, val partyTitle: String, val title: String)

fun Books.lines(side: Side) = if (side.file == "sales") sales else purchases

/** The lines of a side dated within from..to. */
fun Books.between(side: Side, from: LocalDate, to: LocalDate) = within(lines(side), from, to)

fun Books.ranked(side: Side, key: String, year: FiscalYear, name: String) =
    rank(between(side, year.start, asOf(year)), key).map { mapOf(name to it.first, "amount" to it.second) }

/** Every party of a side with its amount in the year so far, largest first. */
fun Books.parties(side: Side, year: FiscalYear) =
    rank(between(side, year.start, asOf(year)), side.party).map { mapOf("customer" to it.first, side.amountKey to it.second) }

fun Books.partySheet(side: Side, year: FiscalYear) =
    Sheet("${side.title} by ${side.partyTitle.lowercase()}, ${year.label}",
        listOf(listOf(side.partyTitle, "Amount")) + rank(between(side, year.start, asOf(year)), side.party).map { listOf(it.first, it.second) })

fun Books.rankSheet(side: Side, key: String, year: FiscalYear, heading: String) =
    Sheet("${side.title} by ${heading.lowercase()}, ${year.label}",
        listOf(listOf(heading, "Amount")) + rank(between(side, year.start, asOf(year)), key).map { listOf(it.first, it.second) })

/** One item's lines in a year, month by month (months with none left out): quantity, average rate and amount. */
fun Books.itemMonths(side: Side, item: String, year: FiscalYear): List<Map<String, Any?>> = year.months.mapNotNull { first ->
    val lines = between(side, first, first.plusMonths(1).minusDays(1)).filter { it.text("item") == item }
    if (lines.isEmpty()) null else {
        val qty = lines.sumOf { it.num("quantity") }
        val amount = lines.sumOf { it.num("amount") }.r2()
        mapOf("financeYear" to year.label, "months" to monthName(first), "qty" to qty.r2().toString(),
            "rate" to (if (qty == 0.0) 0.0 else amount / qty).r2().toString(), "amount" to amount)
    }
}

fun Books.itemSheet(side: Side, item: String, year: FiscalYear) = Sheet("$item ${side.title.lowercase()}, ${year.label}",
    listOf(listOf("Year", "Month", "Quantity", "Rate", "Amount")) +
        itemMonths(side, item, year).map { listOf(it["financeYear"], it["months"], it["qty"], it["rate"], it["amount"]) })

/** One stock item's purchases and sales month by month through a year (to today while it is the current one). */
fun Books.stockMonths(item: Row, year: FiscalYear): List<Map<String, Any?>> {
    val purchase = Side("purchase", "vendor", "purchase", "Vendor", "Purchase")
    val sale = Side("sales", "customer", "sales", "Customer", "Sales")
    return year.months.filter { !it.isAfter(asOf(year)) }.map { first ->
        val last = first.plusMonths(1).minusDays(1)
        val bought = between(purchase, first, last).filter { it.text("item") == item.text("name") }
        val sold = between(sale, first, last).filter { it.text("item") == item.text("name") }
        mapOf("financeYear" to year.label, "monthId" to monthName(first),
            "purchaseQty" to bought.sumOf { it.num("quantity") }.r2().toString(), "purchaseAmount" to bought.sumOf { it.num("amount") }.r2(),
            "sellQty" to sold.sumOf { it.num("quantity") }.r2().toString(), "sellAmount" to sold.sumOf { it.num("amount") }.r2())
    }
}

fun Books.stockSheet(item: Row, year: FiscalYear) = Sheet("${item.text("name")} stock, ${year.label}",
    listOf(listOf("Year", "Month", "Purchase qty", "Purchase amount", "Sales qty", "Sales amount")) +
        stockMonths(item, year).map { listOf(it["financeYear"], it["monthId"], it["purchaseQty"], it["purchaseAmount"], it["sellQty"], it["sellAmount"]) })

/**
 * A period report: the two years asked ("" = the current one and the one before; one year = it and the one before;
 * two = those), narrowed to a quarter ("Q1" = April-June) or a month name when asked, totalled by year, quarter,
 * month and week of the fiscal year, and the current year's top 10 parties.
 */
class Period(val b: Books, val side: Side, r: Request) {
    val asked = r.text("Year").split(',').mapNotNull { FiscalYear.parse(it) }.sortedByDescending { it.startYear }.take(2)
    val current = asked.firstOrNull() ?: b.currentYear
    val previous = asked.getOrNull(1) ?: current.previous
    val quarter = r.text("Quarter")
    val month = r.text("Month")

    private fun quarterOf(d: LocalDate) = "Q${(FiscalYear.of(d).months.indexOfFirst { it.month == d.month } / 3) + 1}"

    /** Whether a day counts under the quarter and month asked. */
    fun counts(d: LocalDate) = (quarter.isEmpty() || quarterOf(d).equals(quarter, true)) &&
        (month.isEmpty() || monthName(d).equals(month, true))

    private fun total(from: LocalDate, to: LocalDate) = b.between(side, from, to).filter { counts(it.date("date")!!) }.sumOf { it.num("amount") }.r2()

    private val years get() = listOf(previous, current)

    fun model(): Map<String, Any?> {
        val amount = side.amountKey
        val yearWise = years.map { mapOf("year" to it.label, amount to total(it.start, b.asOf(it))) }
        val quarterWise = years.flatMap { y ->
            y.quarters.mapIndexedNotNull { i, (from, to) ->
                if (y.months.drop(i * 3).take(3).none { counts(it) }) null
                else mapOf("quarter" to "Q${i + 1}", amount to total(from, minOf(to, b.asOf(y))), "year" to y.label)
            }
        }
        val monthWise = years.flatMap { y ->
            y.months.filter { counts(it) }.map { mapOf("monthsName" to monthName(it), amount to total(it, minOf(it.plusMonths(1).minusDays(1), b.asOf(y))), "year" to y.label, "monthIndex" to 0) }
        }
        val weekWise = years.flatMap { y ->
            val days = generateSequence(y.start) { it.plusDays(1) }.takeWhile { !it.isAfter(b.asOf(y)) }.filter { counts(it) }.toList()
            days.groupBy { ChronoUnit.DAYS.between(y.start, it) / 7 + 1 }.map { (week, list) ->
                mapOf("week" to week.toInt(), amount to total(list.first(), list.last()), "year" to y.label)
            }
        }
        val parties = b.rank(b.between(side, current.start, b.asOf(current)).filter { counts(it.date("date")!!) }, side.party)
            .take(10).map { mapOf("customer" to it.first, amount to it.second) }
        return mapOf("customerWise" to parties, "monthWise" to monthWise, "quarterWise" to quarterWise, "weekWise" to weekWise,
            "yearWise" to yearWise, "years" to listOf(mapOf("currentYear" to current.label, "previousYear" to previous.label)))
    }
}

/** A product-wise report for a year ("" = the current one), narrowed to a product group and a category when asked. */
class Products(val b: Books, val side: Side, r: Request) {
    val year = b.year(r.text("Year"))
    val group = r.text("Groups")
    val category = r.text("Category")

    private fun lines(from: LocalDate, to: LocalDate) = b.between(side, from, to)
        .filter { (group.isEmpty() || it.text("group") == group) && (category.isEmpty() || it.text("category") == category) }

    fun model(): Map<String, Any?> {
        val f = b.toDate(year) { from, to -> lines(from, to).sumOf { it.num("amount") } }
        val rows = lines(year.start, b.asOf(year))
        fun by(key: String, name: String, n: Int = Int.MAX_VALUE) = b.rank(rows, key).take(n).map { mapOf(name to it.first, "amount" to it.second) }
        return mapOf(
            "cards" to listOf(mapOf("cYAmount" to f.current.r2(), "cardName" to side.title, "cardTitle" to "PREVIOUS/CURRENT ${side.title.uppercase()}", "pYAmount" to f.previous.r2())),
            "categoryData" to by("category", "category", 10), "groupData" to by("group", "groups"),
            "productData" to by("item", "itemName", 10), "geographyData" to by("state", "stateName"),
            "worldMapData" to by("country", "countryName"),
            "years" to listOf(mapOf("currentYear" to year.label, "previousYear" to year.previous.label))
        )
    }
}

/**
 * Stock as it stands, narrowed to a category and a group when asked: its value, the value of bad stock (items with
 * no sale in the last 180 days), by category, by group and the items by value.
 */
class StockFigures(val b: Books, val category: String, val group: String) {
    val items = b.stockByValue().filter { (category.isEmpty() || it.text("category") == category) && (group.isEmpty() || it.text("group") == group) }

    fun bad(item: Row) = item.date("lastOutward")?.let { ChronoUnit.DAYS.between(it, b.today) > 180 } ?: true

    fun items(n: Int) = items.take(n).map {
        mapOf("ID" to it.int("id"), "amount" to it.num("value").r2(), "NAME" to it.text("name"), "rate" to it.num("rate").r2().toString(),
            "stock" to "${it.num("quantity").r2()} ${it.text("unit")}", "StockValue" to it.num("value").r2())
    }

    private fun by(key: String) = items.groupBy { it.text(key) }.map { (k, list) -> k to list.sumOf { it.num("value") }.r2() }.sortedByDescending { it.second }

    fun model() = mapOf(
        "BadStockValue" to items.filter { bad(it) }.sumOf { it.num("value") }.r2(),
        "stockCategory" to by("category").map { mapOf("category" to it.first, "amount" to it.second) },
        "stockGroup" to by("group").map { mapOf("parent" to it.first, "amount" to it.second) },
        "StockItem" to items(10),
        "StockValue" to items.sumOf { it.num("value") }.r2()
    )

    fun sheet() = Sheet("Stock by product", listOf(listOf("Product", "Quantity", "Unit", "Rate", "Value")) +
        items.map { listOf(it.text("name"), it.num("quantity"), it.text("unit"), it.num("rate"), it.num("value").r2()) })
}
