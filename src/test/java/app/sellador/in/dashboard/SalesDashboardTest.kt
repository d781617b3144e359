/*
 * These tests open the Sales dashboard from the home page's drawer under Robolectric. They check
 * its cards, title bar, error view and exported files against figures worked out directly from the
 * JSON data files through DataFiles. setUp points the app at the server and prepares the folders
 * before every test, and drain runs after every test. openSales is the usual entry point: it
 * grants storage permission, takes a signed-in home page (a fresh one unless one is passed in),
 * taps the drawer entry, and returns only once the fragment has its model and all twelve cards.
 * Expected values come from thisYear and salesBy, and money formats them as the cards do, so the
 * tests compare screen text exactly and not by parsing it.
 */
package app.sellador.`in`.dashboard

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.dashboard.salesdashboard.fragments.SalesDashboardFragment
import app.sellador.`in`.dashboard.salesdashboard.fragments.SalesViewAllActivity
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.utils.Constants
import app.sellador.server.StandInServer
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.google.gson.Gson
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
import java.util.Calendar

/** The Sales dashboard, its filters and its exports, opened from the drawer as a user opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SalesDashboardTest {
    @After
    fun drain() = Host.drain()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so the server address and folders are in place before any sign-in or
     * drawer tap happens in the test body.
     */
    @Before
    fun setUp() {
        Host.pointAppAtServer()
        Host.publicFolders()
    }

    /**
     * Passing signedIn lets a test that has already changed the company on a home page open the
     * dashboard on that same page. Null makes a fresh signed-in home.
     */
    private fun openSales(signedIn: HomePage? = null): Pair<HomePage, SalesDashboardFragment> {
        // Granted before the screen opens, so the exports that some tests make later find the
        // permission already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = signedIn ?: Host.signedInHome()
        Host.tapChild(home, "Dashboard", "Sales Dashboard")
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fl_container) as SalesDashboardFragment
        // Twelve is the number of card titles the first test lists. Waiting on the model alone
        // could let a test look for cards that are not yet in the adapter.
        Host.waitUntil { fragment.mSalesDashboardModel != null && fragment.mChartlistadapter.itemCount == 12 }
        // A short extra pass after the data arrives, before any card is looked up by its title.
        Host.pass(Duration.ofMillis(300))
        return home to fragment
    }

    /**
     * Every card lookup in this class goes through here, so a title must match the card's title
     * text exactly, including its case.
     */
    private fun card(fragment: SalesDashboardFragment, title: String) = Host.card(fragment, fragment.mChartlistadapter, title)

    /** The pie chart a card draws. */
    private fun pieIn(view: View): PieChart? = view as? PieChart
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { pieIn(g.getChildAt(it)) } }

    /**
     * The rupee sign has no trailing space here, while TodayDashboardTest formats with a space
     * after the sign. The two formats give different text and can't be swapped.
     */
    private fun money(value: Double) = IndianLargeValueFormatter("\u20b9").getFormattedValue(value.toFloat())

    /**
     * Dates are compared as ISO strings, whose text order matches date order. The range is closed
     * at both ends, so rows dated on the year's first day or on today both count.
     */
    private fun thisYear(companyId: Int, name: String = "sales") =
        DataFiles.rows(name, companyId).filter { it["date"] as String in DataFiles.yearStart.toString()..DataFiles.today.toString() }

    /** This year's sales to date by a row key, largest first. */
    private fun salesBy(companyId: Int, key: String) = thisYear(companyId).groupBy { it[key] as String }
        .mapValues { e -> e.value.sumOf { it["amount"] as Double } }.entries.sortedByDescending { it.value }

    /**
     * Checks the card order, then the year-to-date gauge, receivables, geography slices and top
     * customers of company 101. It then switches to company 102 and checks the customers again.
     */
    @Test
    fun theDashboardShowsTheYearsSalesFiguresAndFollowsTheCompanyFilter() {
        val (home, fragment) = openSales()
        // Comparing lists checks the order of the cards as well as their presence.
        assertEquals(listOf("TOTAL SALES (YTD)", "EXPENSE", "ACCOUNT RECEIVABLES", "SALES BY GEOGRAPHY", "TOP 5 EMERGING PRODUCTS",
            "TOP 5 NON-PERFORMING PRODUCTS", "MONTHLY SALES", "TOP 10 CONTRIBUTING CUSTOMERS", "INCOME", "SALES VS AR",
            "TOP PRODUCT BASED ON SALES QUANTITY", "TOP PRODUCT BASED ON SALES AMOUNT"), fragment.mChartlistadapter.getListofCharts()!!.map { it.title })

        // The gauge's first pie entry holds a Float, so large totals lose cents in it. That is why
        // the comparison allows a difference of up to 1.0.
        val sales = DataFiles.total("sales", 101, DataFiles.yearStart, DataFiles.today)
        val gauge = card(fragment, "TOTAL SALES (YTD)")
        assertEquals(sales, (gauge.findViewById<PieChart>(R.id.piechart).data as PieData).dataSets[0].getEntryForIndex(0).y.toDouble(), 1.0)

        // openBills filters only on a null paidDate, so every open receivable counts, whatever its
        // date.
        val receivables = DataFiles.openBills(101, "receivable").sumOf { it["amount"] as Double }
        assertEquals(money(receivables), card(fragment, "ACCOUNT RECEIVABLES").findViewById<TextView>(R.id.tv_chart_left_value).text.toString())

        // Every state with sales is a slice, the last one too.
        val states = salesBy(101, "state")
        // Unlike the gauge, this card's pie is found by walking the card's view tree with pieIn.
        val pie = (pieIn(card(fragment, "SALES BY GEOGRAPHY"))!!.data as PieData).dataSets[0]
        // The labels are compared in order, so the slices must follow salesBy's descending totals.
        assertEquals(states.map { it.key }, (0 until pie.entryCount).map { pie.getEntryForIndex(it).label })

        // take(10) keeps every customer when there are fewer than ten.
        val customers = salesBy(101, "customer").take(10)
        val shown = Host.texts(card(fragment, "TOP 10 CONTRIBUTING CUSTOMERS"))
        // Only texts that are customer names are kept, so headings and amounts on the card don't
        // affect the check. The names must appear in ranking order.
        assertEquals(customers.map { it.key }, shown.filter { text -> customers.any { it.key == text } })
        // Only the largest customer's total is checked, in the card's "Total Sales: " form.
        assertTrue(shown.contains("Total Sales: " + money(customers[0].value)))
        println("Sales dashboard, company 101: sales ${"%.2f".format(sales)}, receivables ${"%.2f".format(receivables)}, states ${states.map { it.key }}, " +
            "top customers $shown")

        // The company changes on the same home page, so the open fragment is expected to reload
        // for 102.
        Host.applyCompany(home, 102)
        // Rounded to cents because the wait compares the model's amount with ==. For example, a
        // summed 1234.5600000001 becomes 1234.56.
        val sales2 = Math.round(DataFiles.total("sales", 102, DataFiles.yearStart, DataFiles.today) * 100) / 100.0
        // Waiting on the Revenue amount as well as the company id keeps the check from passing
        // while the fragment still holds company 101's cards under the new id.
        Host.waitUntil { fragment.mCompanyID == 102 && fragment.mSalesDashboardModel!!.model.cards.first { it.cardName == "Revenue" }.cYAmount == sales2 }
        Host.pass(Duration.ofMillis(300))
        val customers2 = salesBy(102, "customer").take(10).map { it.key }
        // Only company 102's top ten names are kept, and they must appear in ranking order.
        assertEquals(customers2, Host.texts(card(fragment, "TOP 10 CONTRIBUTING CUSTOMERS")).filter { it in customers2 })
    }

    /**
     * Applying company 102 changes the home page's bar. Opening Sales is expected to put the
     * default company back in the bar and in the PDF heading, and applying 102 again must bring
     * its values back.
     */
    @Test
    fun aDashboardSwitchPutsTheDefaultCompanyBackInTheTitleBarAndPdfHeading() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Host.signedInHome()
        Host.applyCompany(home, 102)
        // A lambda, so every call reads the three views afresh. It gives the company name,
        // last-sync value and currency.
        val bar = { listOf(R.id.tv_company_name, R.id.tv_lastSync_value, R.id.tv_currency_value).map { home.findViewById<TextView>(it).text.toString() } }
        // Waits until the bar shows company 102's name, last sync and currency.
        Host.waitUntil { bar() == listOf("Rao Exports LLP", "15 Dec 2026", "\u20b9") }
        val (_, fragment) = openSales(home)
        // No wait is needed here, because openSales has already waited for the model and cards.
        assertEquals(listOf("Rao Traders Pvt Ltd", "16 Dec 2026", "\u20b9"), bar())
        // The expected file is deleted first, so the PDF read below must come from this click and
        // not from an earlier run.
        val pdf = Host.download("Sales" + Host.stamp() + ".pdf").apply { delete() }
        home.findViewById<View>(R.id.iv_pdf).performClick()
        Host.chooser()
        PDDocument.load(pdf).use {
            val text = PDFTextStripper().getText(it)
            // The failure message carries the whole extracted text, to show what the PDF held
            // instead.
            listOf("Rao Traders Pvt Ltd", "Last sync: 16 Dec 2026").forEach { s -> assertTrue("$s in $text", text.contains(s)) }
        }

        Host.applyCompany(home, 102)
        // Both the fragment's company id and the bar must follow the second switch.
        Host.waitUntil { fragment.mCompanyID == 102 && bar() == listOf("Rao Exports LLP", "15 Dec 2026", "\u20b9") }
    }

    /**
     * Starting a server and stopping it at once gives an address with nothing listening, so the
     * dashboard's first call fails.
     */
    @Test
    fun aFailedCallShowsTheErrorViewAndRetryLoadsTheCards() {
        val closed = StandInServer().start().also { it.stop() }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Host.signedInHome()
        // Set after sign-in, so signing in goes to the working server and only the dashboard's
        // call fails.
        Constants.BaseUrl = closed.apiUrl
        Host.tapChild(home, "Dashboard", "Sales Dashboard")
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fl_container) as SalesDashboardFragment
        val root = fragment.view!!
        Host.waitUntil { root.findViewById<View>(R.id.cl_error_view).visibility == View.VISIBLE }
        assertEquals("Oops! Something went wrong.", root.findViewById<TextView>(R.id.tv_error).text.toString())

        // The working address is restored before Retry, so the retried call can succeed.
        Host.pointAppAtServer()
        root.findViewById<View>(R.id.btnRetry).performClick()
        // Twelve cards after Retry means the full dashboard loaded.
        Host.waitUntil { fragment.mChartlistadapter.itemCount == 12 }
        assertEquals(View.GONE, root.findViewById<View>(R.id.cl_error_view).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.mSwipeRefreshLayout).visibility)
    }

    /**
     * Opens the customers card's view-all list, then checks the year passed to it, the full
     * ranking, a search and the Excel export.
     */
    @Test
    fun viewAllListsEveryContributingCustomerWithSearchAndExcel() {
        val (_, fragment) = openSales()
        card(fragment, "TOP 10 CONTRIBUTING CUSTOMERS").findViewById<View>(R.id.iv_view).performClick()
        val all = Host.follow() as SalesViewAllActivity
        // yearLabel is the fiscal start year and the next year joined by a hyphen, in the form
        // N-N+1.
        assertEquals(DataFiles.yearLabel, all.intent.getStringExtra("year"))
        val rv = all.findViewById<RecyclerView>(R.id.rv)
        // The list screen's adapter is expected to hold one item that lays out every customer, so
        // its count doesn't follow the number of customers.
        Host.waitUntil { rv.adapter != null && rv.adapter!!.itemCount == 1 }
        Host.pass(Duration.ofMillis(300))
        assertEquals("ALL CONTRIBUTING CUSTOMERS", all.findViewById<TextView>(R.id.tv_title).text.toString())
        // All customers are ranked here, not only the top ten.
        val customers = salesBy(101, "customer")
        assertEquals(customers.map { it.key }, Host.texts(rv).filter { text -> customers.any { it.key == text } })

        // Passing false only sets the query text without submitting it, so the list is expected to
        // filter as the text changes.
        all.findViewById<SearchView>(R.id.sv_search).setQuery("builders", false)
        Host.pass(Duration.ofMillis(300))
        assertEquals(customers.map { it.key }.filter { it.contains("builders", ignoreCase = true) },
            Host.texts(rv).filter { text -> customers.any { it.key == text } })

        // The Excel file is named after the card's title, not after the view-all screen's title.
        val file = Host.download("TOP 10 CONTRIBUTING CUSTOMERS" + Host.stamp() + ".xlsx").apply { delete() }
        all.findViewById<View>(R.id.iv_excel).performClick()
        assertEquals(Intent.ACTION_SEND, Host.chooser().action)
        // The file may still be empty when the share step returns, so the test waits for content
        // before opening it.
        Host.waitUntil { file.length() > 0 }
        XSSFWorkbook(file).use { book ->
            val sheet = book.getSheetAt(0)
            assertEquals("ALL CONTRIBUTING CUSTOMERS", sheet.getRow(0).getCell(0).stringCellValue)
            // Only rows whose first cell is a customer name are kept. A row with no first cell
            // gives null and is left out.
            val rows = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it) }.filter { r -> customers.any { it.key == r.getCell(0)?.toString() } }
            assertEquals(customers.map { it.key }, rows.map { it.getCell(0).stringCellValue })
            // zip pairs each expected customer with the sheet row in the same place, and the
            // amounts must agree to within a cent.
            customers.zip(rows).forEach { (expected, row) -> assertEquals(expected.value, row.getCell(1).numericCellValue, 0.01) }
        }
        println("Sales view-all: ${customers.size} customers; ${file.name} ${file.length()} bytes")
    }

    /**
     * Exports the MONTHLY SALES card to Excel and the whole dashboard to PDF, then reads both
     * files back.
     */
    @Test
    fun excelOfACardAndPdfOfTheDashboardAreSavedAndShared() {
        val (home, fragment) = openSales()
        // The card's file name joins Sales_ and the card title with underscores in place of
        // spaces.
        val xlsx = Host.download("Sales_MONTHLY_SALES" + Host.stamp() + ".xlsx").apply { delete() }
        card(fragment, "MONTHLY SALES").findViewById<View>(R.id.iv_excel).performClick()
        assertEquals(Intent.ACTION_SEND, Host.chooser().action)
        Host.waitUntil { xlsx.length() > 0 }
        // This is the month-to-date total. It is checked against the row labelled December, so the
        // test expects the data's today to fall in December.
        val december = DataFiles.total("sales", 101, DataFiles.today.withDayOfMonth(1), DataFiles.today)
        XSSFWorkbook(xlsx).use { book ->
            val sheet = book.getSheetAt(0)
            assertEquals("MONTHLY SALES", sheet.getRow(0).getCell(0).stringCellValue)
            val row = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it) }.first { it.getCell(0)?.toString() == "December" }
            assertEquals(december, row.getCell(1).numericCellValue, 0.01)
        }

        val pdf = Host.download("Sales" + Host.stamp() + ".pdf").apply { delete() }
        home.findViewById<View>(R.id.iv_pdf).performClick()
        // The share intent must carry the PDF MIME type.
        assertEquals("application/pdf", Host.chooser().type)
        PDDocument.load(pdf).use {
            val text = PDFTextStripper().getText(it)
            // Both the dashboard's name and the fiscal year label must appear in the PDF text.
            listOf("Sales Dashboard", DataFiles.yearLabel).forEach { s -> assertTrue("$s in $text", text.contains(s)) }
        }
        println("Sales exports: ${xlsx.name} ${xlsx.length()} bytes (December ${"%.2f".format(december)}), ${pdf.name} ${pdf.length()} bytes")
    }
}
