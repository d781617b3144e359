package app.sellador.server

import java.time.LocalDate

/**
 * The Sales dashboard (`salesdashboard`), its view-all lists and their Excel sheets (dashboard 4), computed from the
 * company's books for the current fiscal year (or the year an export asks for).
 */
class SalesRoutes(private val server: StandInServer) {
    private val data get() = server.data

    fun register() {
        server.on("salesdashboard") { r -> withCompany(r) { envelope(it.model()) } }
        server.on("SalesTopContriButingCustomer") { r -> withCompany(r) { envelope(it.customers(Int.MAX_VALUE)) } }
        server.on("SalesTopProductSalesQty") { r -> withCompany(r) { envelope(it.byQuantity(Int.MAX_VALUE)) } }
        server.on("SalesTopProductSalesAmount") { r -> withCompany(r) { envelope(it.byAmount(Int.MAX_VALUE)) } }
        // The app lists this call's rows as its non-performing products.
        server.on("SalesTopPerformingProducts") { r -> withCompany(r) { envelope(it.nonPerforming(Int.MAX_VALUE)) } }
        server.on("SalesTopEmergingProducts") { r -> withCompany(r) { envelope(it.emerging(Int.MAX_VALUE)) } }
        Exports.sheets[4] = { r, card ->
            val b = Books.of(data, r.value("CompanyId"))
            SalesFigures(b, b.year(r.text("Year"))).sheet(card)
        }
    }

    private fun withCompany(r: Request, answer: (SalesFigures) -> Any?): Any? =
        withCompany(server, r) { answer(SalesFigures(it, it.currentYear)) }
}

/** The Sales dashboard's figures for one company and year. */
class SalesFigures(val b: Books, val year: FiscalYear) {
    val asOf = b.asOf(year)
    private val ceo = CeoFigures(b, year)

    private fun inYear(rows: List<Row>, from: LocalDate = year.start, to: LocalDate = asOf) = b.within(rows, from, to)

    /** Receivables open at each month's end (to date; months not begun are 0), this year and the year before. */
    val monthlyOutstanding by lazy { b.monthly(year) { _, last -> b.outstanding("receivable", last) } }

    fun cards() = ceo.cards().filter { it["cardName"] in listOf("Revenue", "Expense", "Income") } +
        mapOf("cYAmount" to ceo.receivables.current, "cardName" to "OutStanding", "cardTitle" to "Outstanding",
            "growth" to ceo.receivables.growth, "pYAmount" to ceo.receivables.previous, "pYTDAmount" to ceo.receivables.previousToDate)

    /** Sales this year to date by a row key (state, country), largest first. */
    fun salesBy(key: String) = b.ranking(b.sales, key, year.start, asOf)

    /** Each item's quantity sold this year to date and in the previous year to the same day. */
    private class ItemQty(val name: String, val unit: String, val current: Double, val previous: Double) {
        val diff: Int get() = Math.round(current).toInt() - Math.round(previous).toInt()
    }

    private val itemQuantities by lazy {
        val current = inYear(b.sales)
        val previous = inYear(b.sales, year.previous.start, asOf.minusYears(1))
        (current + previous).groupBy { it.text("item") }.map { (item, rows) ->
            ItemQty(item, rows.first().text("unit"),
                current.filter { it.text("item") == item }.sumOf { it.num("quantity") },
                previous.filter { it.text("item") == item }.sumOf { it.num("quantity") })
        }
    }

    private fun qty(value: Double, unit: String) = "${quantityText(value)} $unit"

    private fun product(q: ItemQty, cardName: String) = mapOf(
        "CYQTY" to qty(q.current, q.unit), "cYQtyValue" to Math.round(q.current).toInt(), "cardName" to cardName,
        "Diff" to q.diff, "name" to q.name, "PYQTY" to qty(q.previous, q.unit), "pYQtyValue" to Math.round(q.previous).toInt()
    )

    /** Items sold more than in the previous year to date, the largest rise first. */
    fun emerging(n: Int) = itemQuantities.filter { it.diff > 0 }.sortedByDescending { it.diff }.take(n).map { product(it, "EmergingProduct") }

    /** Items sold less than in the previous year to date, the largest fall first. */
    fun nonPerforming(n: Int) = itemQuantities.filter { it.diff < 0 }.sortedBy { it.diff }.take(n).map { product(it, "NonPerformingProduct") }

    fun customers(n: Int) = b.ranking(b.sales, "customer", year.start, asOf).take(n).map { mapOf("amount" to it.second, "customer" to it.first) }

    /** Items sold this year to date: quantity, amount and share of the sales amount. */
    private val products by lazy {
        val rows = inYear(b.sales)
        val total = rows.sumOf { it.num("amount") }
        rows.groupBy { it.text("item") }.map { (item, list) ->
            val quantity = list.sumOf { it.num("quantity") }
            val amount = list.sumOf { it.num("amount") }
            mapOf("involvementPercentage" to percent(amount, total), "itemName" to item, "qty" to qty(quantity, list.first().text("unit")),
                "QtyValue" to quantity.r2(), "salesAmount" to amount.r2())
        }
    }

    fun byQuantity(n: Int) = products.sortedByDescending { it["QtyValue"] as Double }.take(n)
    fun byAmount(n: Int) = products.sortedByDescending { it["salesAmount"] as Double }.take(n)

    fun model() = mapOf(
        "cards" to cards(),
        "customerCont" to customers(10),
        "emergingProduct" to emerging(5),
        "expense" to ceo.monthlyExpense.map { mapOf("cYExpense" to it.second, "monthsName" to it.first, "monthIndex" to 0) },
        "geographyData" to salesBy("state").map { mapOf("amount" to it.second, "stateName" to it.first) },
        "income" to ceo.monthlyIncome.map { mapOf("cYIncomes" to it.second, "monthsName" to it.first, "pYIncomes" to it.third, "monthIndex" to 0) },
        "monthlySales" to ceo.monthlySales.map { mapOf("cYSales" to it.second, "monthsName" to it.first, "pYSales" to it.third, "monthIndex" to 0) },
        "nonPerformingProduct" to nonPerforming(5),
        "outstanding" to monthlyOutstanding.map { mapOf("cYOutstanding" to it.second, "monthsName" to it.first, "monthIndex" to 0) },
        "productBasedAmount" to byAmount(10),
        "productBasedQuantity" to byQuantity(10),
        "salesOutstanding" to ceo.monthlySales.zip(monthlyOutstanding).map { (s, o) ->
            mapOf("monthsName" to s.first, "outstanding" to o.second, "sales" to s.second, "monthIndex" to 0)
        },
        "targetValues" to targetValues(b, year),
        "worldMapData" to salesBy("country").map { mapOf("amount" to it.second, "countryName" to it.first) },
        "years" to listOf(mapOf("currentYear" to year.label, "previousYear" to year.previous.label))
    )

    private fun toDate(label: String, f: Books.ToDate) = listOf(
        listOf("", "${year.label} to $asOf", "${year.previous.label} to ${asOf.minusYears(1)}", year.previous.label, "Growth %"),
        listOf(label, f.current, f.previousToDate, f.previous, f.growth)
    )

    private fun monthly(label: String, series: List<Triple<String, Double, Double>>) =
        listOf(listOf("Month", "$label ${year.label}", "$label ${year.previous.label}")) + series.map { listOf(it.first, it.second, it.third) }

    private fun productRows(list: List<Map<String, Any?>>) = listOf(listOf("Item", "Quantity ${year.label}", "Quantity ${year.previous.label} to ${asOf.minusYears(1)}", "Change")) +
        list.map { listOf(it["name"], it["CYQTY"], it["PYQTY"], it["Diff"]) }

    private fun itemRows(list: List<Map<String, Any?>>) = listOf(listOf("Item", "Quantity", "Sales", "Share %")) +
        list.map { listOf(it["itemName"], it["qty"], it["salesAmount"], it["involvementPercentage"]) }

    /** A card's rows by the card number the app sends (SalesCardName ordinals; 14-18 the full lists). */
    fun sheet(card: Int): Sheet? = when (card) {
        1 -> ceo.sheet(1)
        2 -> ceo.sheet(6)
        3, 4 -> Sheet("ACCOUNT RECEIVABLES", toDate("Receivables", ceo.receivables) + listOf(emptyList<Any?>()) +
            monthly("Receivables at month end", monthlyOutstanding))
        5 -> ceo.sheet(7)
        6 -> Sheet("SALES BY GEOGRAPHY", listOf(listOf("State", "Sales")) + salesBy("state").map { listOf(it.first, it.second) })
        7, 14 -> Sheet(if (card == 7) "TOP 5 EMERGING PRODUCTS" else "ALL EMERGING PRODUCTS", productRows(emerging(if (card == 7) 5 else Int.MAX_VALUE)))
        8, 15 -> Sheet(if (card == 8) "TOP 5 NON-PERFORMING PRODUCTS" else "ALL NON-PERFORMING PRODUCTS",
            productRows(nonPerforming(if (card == 8) 5 else Int.MAX_VALUE)))
        9, 16 -> Sheet(if (card == 9) "TOP 10 CONTRIBUTING CUSTOMERS" else "ALL CONTRIBUTING CUSTOMERS", listOf(listOf("Customer", "Sales")) +
            customers(if (card == 9) 10 else Int.MAX_VALUE).map { listOf(it["customer"], it["amount"]) })
        10 -> ceo.sheet(11)
        11 -> Sheet("SALES VS AR", listOf(listOf("Month", "Sales", "Receivables at month end")) +
            ceo.monthlySales.zip(monthlyOutstanding).map { (s, o) -> listOf(s.first, s.second, o.second) })
        12, 17 -> Sheet(if (card == 12) "TOP PRODUCT BASED ON SALES QUANTITY" else "ALL PRODUCT BASED ON SALES QUANTITY",
            itemRows(byQuantity(if (card == 12) 10 else Int.MAX_VALUE)))
        13, 18 -> Sheet(if (card == 13) "TOP PRODUCT BASED ON SALES AMOUNT" else "ALL PRODUCT BASED ON SALES AMOUNT",
            itemRows(byAmount(if (card == 13) 10 else Int.MAX_VALUE)))
        else -> null
    }
}
