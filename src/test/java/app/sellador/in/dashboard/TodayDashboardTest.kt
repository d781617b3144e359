/*
 * These tests open Today's dashboard from the drawer and compare its cards with figures worked out
 * from the data files for the data's today and the day before. openToday grants storage
 * permission, signs in, taps the drawer entry and waits for the model and thirteen cards, and
 * every test starts from it. Expected figures come from DataFiles.total for single days, from
 * parties, which groups open bills by party, and from the stock rows' last outward dates. The
 * tests cover the cards, a company with no data, a failed refresh with Retry, the receivables
 * view-all, Excel and PDF exports, and the bill screens opened from a payables or receivables row.
 */
package app.sellador.`in`.dashboard

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.dashboard.productdetail.TopPayablesActivity
import app.sellador.`in`.dashboard.productdetail.TopReceivacleActivity
import app.sellador.`in`.dashboard.todaydashboard.fragments.TodayDashboardFragment
import app.sellador.`in`.dashboard.todaydashboard.fragments.TodayViewAllActivity
import app.sellador.`in`.utils.Constants
import app.sellador.server.StandInServer
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.text.PDFTextStripper
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar

/**
 * Today's dashboard, its view-all, its exports and the bills of one customer or vendor opened from its
 * payables and receivables rows: today is the stand-in's day (data/app.json), against the day before.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TodayDashboardTest {
    /**
     * Runs after every test, even a failing one.
     */
    @After
    fun drain() = Host.drain()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so openToday always signs in against the working server.
     */
    @Before
    fun setUp() {
        Host.pointAppAtServer()
        Host.publicFolders()
    }

    /**
     * Both days come from the data file and not the device clock, so the expected figures don't
     * depend on when the tests run.
     */
    private val today = DataFiles.today
    /**
     * minusDays crosses month and year ends correctly.
     */
    private val yesterday = DataFiles.today.minusDays(1)

    /**
     * Unlike openSales, this helper always makes a fresh signed-in home page.
     */
    private fun openToday(): Pair<HomePage, TodayDashboardFragment> {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Host.signedInHome()
        Host.tapChild(home, "Dashboard", "Today's Dashboard")
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fl_container) as TodayDashboardFragment
        // Thirteen matches the number of card titles listed in the first test.
        Host.waitUntil { fragment.mTodayDashboardModel != null && fragment.mChartlistadapter.itemCount == 13 }
        Host.pass(Duration.ofMillis(300))
        return home to fragment
    }

    private fun card(fragment: TodayDashboardFragment, title: String) = Host.card(fragment, fragment.mChartlistadapter, title)

    /**
     * The trailing space after the rupee sign matches how this dashboard's cards print amounts.
     * The TOP 5 PAYABLES check builds its own formatter without the space.
     */
    private fun money(value: Double) = IndianLargeValueFormatter("\u20b9 ").getFormattedValue(value.toFloat())

    /**
     * Rounds to two decimals. For example, 33.3333 becomes 3333.33 after multiplying, Math.round
     * gives 3333, and dividing gives 33.33.
     */
    private fun r2(value: Double) = Math.round(value * 100) / 100.0

    /** Parties with open bills of a kind today, by their open amount, largest first. */
    private fun parties(companyId: Int, kind: String) = DataFiles.openBills(companyId, kind).groupBy { it["party"] as String }
        .mapValues { e -> e.value.sumOf { it["amount"] as Double } }.entries.sortedByDescending { it.value }

    /** The rows of a list card, as laid out on the screen. */
    private fun listRows(card: View) = Host.rows(card.findViewById(R.id.rv_list))

    /**
     * Checks the card order, then today-against-yesterday sales and purchases, the top payables,
     * non-moving stock and the tax card for company 101.
     */
    @Test
    fun theCardsShowTodayAgainstYesterdayAndTheTopLists() {
        val (_, fragment) = openToday()
        assertEquals(listOf("CASH AND BANK", "CASH FLOW", "PAYABLES AND RECEIVABLES", "TOP 5 PAYABLES", "TOP 5 RECEIVABLES",
            "INCOME AND EXPENSE", "SALES AND PURCHASE", "TOP 5 SALES BY PRODUCT", "TOP 5 PURCHASE BY PRODUCT", "TOP 3 FAST MOVING",
            "TOP 3 SLOW MOVING", "TOP 3 NON-MOVING", "DUTIES AND TAXES"), fragment.mChartlistadapter.getListofCharts()!!.map { it.title })

        // Sales grew from yesterday, purchases fell: the growth is shown without its sign, the fall with its arrow turned.
        val sales = DataFiles.total("sales", 101, today, today)
        val salesBefore = DataFiles.total("sales", 101, yesterday, yesterday)
        val purchase = DataFiles.total("purchases", 101, today, today)
        val purchaseBefore = DataFiles.total("purchases", 101, yesterday, yesterday)
        val shown = Host.texts(card(fragment, "SALES AND PURCHASE"))
        // Each amount is followed by a new line and its day label. Sales growth is (today −
        // yesterday) / yesterday × 100, and the purchase fall is (yesterday − today) / yesterday ×
        // 100, which stays positive. For example, 200 yesterday and 150 today gives "25.0%".
        // toFloat makes the text match how a Float prints.
        listOf("${money(sales)}\n(today)", "${money(salesBefore)}\n(yesterday)", "${r2((sales - salesBefore) / salesBefore * 100).toFloat()}%",
            "${money(purchase)}\n(today)", "${r2((purchaseBefore - purchase) / purchaseBefore * 100).toFloat()}%").forEach {
            assertTrue("$it in $shown", shown.contains(it))
        }
        val cards = fragment.mTodayDashboardModel!!.model.cards
        // The model's growth values must carry the signs the screen leaves out: positive for
        // sales, negative for purchases.
        assertTrue(cards.first { it.cardName == "Sales Accounts" }.growth > 0 && cards.first { it.cardName == "Purchase Accounts" }.growth < 0)

        // The five parties with the largest open payable amounts.
        val payables = parties(101, "payable").take(5)
        val rows = Host.texts(card(fragment, "TOP 5 PAYABLES"))
        assertEquals(payables.map { it.key }, rows.filter { text -> payables.any { it.key == text } })
        // Only the largest party's amount is checked, in the formatter without a space.
        assertTrue(rows.contains(IndianLargeValueFormatter("\u20b9").getFormattedValue(payables[0].value.toFloat())))

        // Stock that has not gone out for over 90 days is non-moving; the tax ledgers sit under their group.
        val idle = DataFiles.rows("stock", 101).filter { ChronoUnit.DAYS.between(LocalDate.parse(it["lastOutward"] as String), today) > 90 }
            .sortedByDescending { it["value"] as Double }.take(3).map { it["name"] as String }
        // Only the top three idle items by value count, and they must appear in that order.
        assertEquals(idle, Host.texts(card(fragment, "TOP 3 NON-MOVING")).filter { it in idle })
        val taxes = Host.texts(card(fragment, "DUTIES AND TAXES"))
        // The tax card is expected to show the group's name.
        assertTrue(taxes.toString(), taxes.contains("Duties & Taxes"))
        println("Today's dashboard, company 101, $today against $yesterday: SALES AND PURCHASE shows $shown; TOP 5 PAYABLES $rows; " +
            "non-moving $idle; taxes $taxes")
    }

    /**
     * Company 103 has no data, so growth must be zero and the list cards empty. A refresh against
     * a closed server must then show the error view, and Retry must restore the cards.
     */
    @Test
    fun aCompanyWithNothingTodayShowsZeroGrowthAndEmptyListsAndAFailedCallOffersRetry() {
        val (home, fragment) = openToday()
        Host.applyCompany(home, 103)
        // The empty payables check keeps the wait from passing while company 101's data is still
        // loaded.
        Host.waitUntil { fragment.mCompanyID == 103 && fragment.mTodayDashboardModel!!.model.payableGridData.isEmpty() && fragment.mChartlistadapter.itemCount == 13 }
        Host.pass(Duration.ofMillis(300))
        // Confirms the data for 103 has no sales on either day before the zero growth is checked.
        assertTrue(DataFiles.total("sales", 103, yesterday, today) == 0.0)
        val shown = Host.texts(card(fragment, "SALES AND PURCHASE"))
        // Zero growth prints as "0.0%", the Float form of 0.
        assertTrue(shown.toString(), shown.contains("0.0%") && shown.contains("${money(0.0)}\n(today)"))
        // The card title is the assertion message, so a failure names the card that was not empty.
        listOf("TOP 5 PAYABLES", "TOP 5 SALES BY PRODUCT").forEach { assertEquals(it, 0, listRows(card(fragment, it)).size) }

        // Started and stopped at once, so the refresh call finds nothing listening.
        val closed = StandInServer().start().also { it.stop() }
        Constants.BaseUrl = closed.apiUrl
        val root = fragment.view!!
        val swipe = root.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Host.waitUntil { root.findViewById<View>(R.id.cl_error_view).visibility == View.VISIBLE }
        assertEquals("Oops! Something went wrong.", root.findViewById<TextView>(R.id.tv_error).text.toString())
        Host.pointAppAtServer()
        root.findViewById<View>(R.id.btnRetry).performClick()
        // Success is judged by the swipe layout showing again, not by a count of cards.
        Host.waitUntil { root.findViewById<View>(R.id.mSwipeRefreshLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, root.findViewById<View>(R.id.cl_error_view).visibility)
    }

    /**
     * Opens the receivables view-all list, then checks the full ranking, a search and the Excel
     * export.
     */
    @Test
    fun viewAllListsEveryReceivableWithSearchAndExcel() {
        val (_, fragment) = openToday()
        card(fragment, "TOP 5 RECEIVABLES").findViewById<View>(R.id.iv_view).performClick()
        val all = Host.follow() as TodayViewAllActivity
        val rv = all.findViewById<RecyclerView>(R.id.rv)
        // As on the Sales list, the adapter is expected to hold a single item covering every
        // party.
        Host.waitUntil { rv.adapter != null && rv.adapter!!.itemCount == 1 }
        Host.pass(Duration.ofMillis(300))
        assertEquals("ALL RECEIVABLES", all.findViewById<TextView>(R.id.tv_title).text.toString())
        // Every party with open receivables, not only the top five.
        val customers = parties(101, "receivable")
        assertEquals(customers.map { it.key }, Host.texts(rv).filter { text -> customers.any { it.key == text } })

        // This screen's search view has a different id from the Sales list's.
        all.findViewById<SearchView>(R.id.sv_searchall).setQuery("works", false)
        Host.pass(Duration.ofMillis(300))
        assertEquals(customers.map { it.key }.filter { it.contains("works", ignoreCase = true) },
            Host.texts(rv).filter { text -> customers.any { it.key == text } })

        // The file is named after the card title TOP 5 RECEIVABLES, even though the sheet's title
        // is ALL RECEIVABLES.
        val file = Host.download("TOP 5 RECEIVABLES" + Host.stamp() + ".xlsx").apply { delete() }
        all.findViewById<View>(R.id.iv_excel).performClick()
        assertEquals(Intent.ACTION_SEND, Host.chooser().action)
        Host.waitUntil { file.length() > 0 }
        XSSFWorkbook(file).use { book ->
            val sheet = book.getSheetAt(0)
            assertEquals("ALL RECEIVABLES", sheet.getRow(0).getCell(0).stringCellValue)
            // Rows whose first cell is not a party name are left out, and so are rows with no
            // first cell.
            val rows = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it) }.filter { r -> customers.any { it.key == r.getCell(0)?.toString() } }
            assertEquals(customers.map { it.key }, rows.map { it.getCell(0).stringCellValue })
            customers.zip(rows).forEach { (expected, row) -> assertEquals(expected.value, row.getCell(1).numericCellValue, 0.01) }
        }
        println("Today view-all: ${customers.size} customers with open bills; ${file.name} ${file.length()} bytes")
    }

    @Test
    fun excelOfACardAndPdfOfTheDashboardAreSavedAndShared() {
        // Exports the CASH FLOW card to Excel and the dashboard to PDF, then reads both back.
        val (home, fragment) = openToday()
        // The file name joins Today_ and the card title, with underscores in place of spaces.
        val xlsx = Host.download("Today_CASH_FLOW" + Host.stamp() + ".xlsx").apply { delete() }
        card(fragment, "CASH FLOW").findViewById<View>(R.id.iv_excel).performClick()
        assertEquals(Intent.ACTION_SEND, Host.chooser().action)
        Host.waitUntil { xlsx.length() > 0 }
        // In-flow: bills received and other incomes; out-flow: bills paid and expenses.
        fun paid(kind: String, day: String) = DataFiles.rows("bills", 101).filter { it["kind"] == kind && it["paidDate"] == day }.sumOf { it["amount"] as Double }
        // paidDate is compared as text with today's ISO date, and unpaid bills have a null
        // paidDate, so they never count as paid.
        val inflow = paid("receivable", today.toString()) + DataFiles.total("incomes", 101, today, today)
        val outflow = paid("payable", today.toString()) + DataFiles.total("expenses", 101, today, today)
        XSSFWorkbook(xlsx).use { book ->
            val sheet = book.getSheetAt(0)
            val rows = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it) }
            // The sheet labels its flows CashInFlow and CashOutFlow in the first column, with the
            // amount in the second.
            assertEquals(inflow, rows.first { it.getCell(0)?.toString() == "CashInFlow" }.getCell(1).numericCellValue, 0.01)
            assertEquals(outflow, rows.first { it.getCell(0)?.toString() == "CashOutFlow" }.getCell(1).numericCellValue, 0.01)
        }

        val pdf = Host.download("Today" + Host.stamp() + ".pdf").apply { delete() }
        home.findViewById<View>(R.id.iv_pdf).performClick()
        assertEquals("application/pdf", Host.chooser().type)
        // The PDF heading must contain the dashboard's name.
        PDDocument.load(pdf).use { assertTrue(PDFTextStripper().getText(it).contains("Today Dashboard")) }
        println("Today exports: ${xlsx.name} (in-flow $inflow, out-flow $outflow), ${pdf.name} ${pdf.length()} bytes")
    }

    /**
     * Tapping the top receivables row opens that customer's open bills, where a search and the
     * Excel export are checked. Tapping the top payables row opens that vendor's bills.
     */
    @Test
    fun aPayablesOrReceivablesRowOpensThatPartysBillsWithSearchAndExcel() {
        val (_, fragment) = openToday()
        // The party with the largest open amount is expected to be the first row of the card.
        val customer = parties(101, "receivable").first().key
        listRows(card(fragment, "TOP 5 RECEIVABLES"))[0].findViewById<View>(R.id.ll_even).performClick()
        val bills = Host.follow() as TopReceivacleActivity
        // The bill screen receives the party's name in the "value" extra.
        assertEquals(customer, bills.intent.getStringExtra("value"))
        // Sorted by bill date, earliest first, which is the order the screen is expected to list
        // them in.
        val open = DataFiles.openBills(101, "receivable").filter { it["party"] == customer }.sortedBy { it["billDate"] as String }
        val rv = bills.findViewById<RecyclerView>(R.id.rv_receivables)
        // Here the adapter holds one item per bill, unlike the view-all lists.
        Host.waitUntil { rv.adapter != null && rv.adapter!!.itemCount == open.size }
        val shown = Host.texts(rv)
        assertEquals(open.map { it["ref"] }, shown.filter { text -> open.any { it["ref"] == text } })

        // Searching the last bill's ref must leave exactly one bill in the list.
        bills.findViewById<SearchView>(R.id.sv_search_rec).setQuery(open.last()["ref"] as String, false)
        Host.pass(Duration.ofMillis(300))
        assertEquals(1, rv.adapter!!.itemCount)

        // The file is named after the customer, not a card.
        val file = Host.download(customer + Host.stamp() + ".xlsx").apply { delete() }
        bills.findViewById<View>(R.id.iv_share_rec).performClick()
        assertEquals(Intent.ACTION_SEND, Host.chooser().action)
        Host.waitUntil { file.length() > 0 }
        XSSFWorkbook(file).use { book ->
            val sheet = book.getSheetAt(0)
            val rows = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it) }
            // Refs are read from the second column, and only values that are known refs are kept.
            assertEquals(open.map { it["ref"] }, rows.mapNotNull { it.getCell(1)?.toString() }.filter { ref -> open.any { it["ref"] == ref } })
            // The Total row carries the sum of the open bills in its sixth column.
            assertEquals(open.sumOf { it["amount"] as Double }, rows.first { it.getCell(0)?.toString() == "Total" }.getCell(5).numericCellValue, 0.01)
        }
        println("Bills of $customer: $shown; ${file.name} ${file.length()} bytes")

        // A vendor's row opens the vendor's payables.
        val vendor = parties(101, "payable").first().key
        // The first payables row is expected to be the vendor with the largest open amount.
        listRows(card(fragment, "TOP 5 PAYABLES"))[0].findViewById<View>(R.id.ll_even).performClick()
        val payables = Host.follow() as TopPayablesActivity
        assertEquals(vendor, payables.intent.getStringExtra("value"))
        val rvPay = payables.findViewById<RecyclerView>(R.id.rv_paybles)
        // The vendor's screen must list one item per open payable bill of that vendor.
        Host.waitUntil { rvPay.adapter != null && rvPay.adapter!!.itemCount == DataFiles.openBills(101, "payable").count { it["party"] == vendor } }
    }
}
