/*
 * Exercises the CEO dashboard end to end under Robolectric: each test signs in through the app,
 * opens the dashboard from HomePage and compares what the cards, the view-all screen and the
 * exported files show against totals computed independently from DataFiles. The private helpers
 * share one order of calls: openCeo signs in and blocks until all 14 cards are bound, choose
 * switches company and blocks until the first card carries the new company's rounded sales, and
 * card scrolls a titled card into view before its views are read. setUp points the app at the test
 * server before any test runs, and drain runs after each test. Exports are checked by deleting the
 * expected Downloads file first, clicking the icon, reading the share chooser's intent, then
 * opening the file with POI or PDFBox.
 */
package app.sellador.`in`.dashboard

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.dashboard.ceodashboard.fragments.CeoFragment
import app.sellador.`in`.dashboard.ceodashboard.fragments.CeoViewAllActivity
import app.sellador.`in`.utils.Constants
import app.sellador.server.StandInServer
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.text.PDFTextStripper
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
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

/** The CEO dashboard, its view-all and its exports, opened from HomePage as its drawer menu does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CeoDashboardTest {
    /**
     * Runs after every test, so work left pending by one test does not reach the next.
     */
    @After
    fun drain() = Host.drain()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before each test, because one test points Constants.BaseUrl at a closed server and
        // the next must start against a working one.
        Host.pointAppAtServer()
        Host.publicFolders()
    }

    /** Signs Ana in through the app; her default page is the CEO dashboard of company 101. */
    private fun openCeo(grant: Boolean = true): Pair<HomePage, CeoFragment> {
        // Passing grant = false leaves the storage permission ungranted, so the dashboard's own
        // permission request can be observed.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Host.signedInHome()
        // The CEO dashboard is the page shown after sign-in here, so the fragment is taken from
        // the container without tapping the drawer.
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fl_container) as CeoFragment
        // Waits for all 14 cards, not just a non-empty list, so that any assertion on a later card
        // sees it bound.
        Host.waitUntil { fragment.mChartlistadapter.itemCount == 14 }
        Host.pass(Duration.ofMillis(300))
        return home to fragment
    }

    /** The card with a title, scrolled into view as a user scrolls to it. */
    private fun card(fragment: CeoFragment, title: String) = Host.card(fragment, fragment.mChartlistadapter, title)

    /**
     * Formats amounts with the same formatter and rupee sign the cards use, so card texts can be
     * compared as whole strings.
     */
    private fun money(value: Double) = IndianLargeValueFormatter("\u20b9").getFormattedValue(value.toFloat())

    /** Picks another company in the filter sheet and waits until the cards show its sales. */
    private fun choose(home: HomePage, fragment: CeoFragment, companyId: Int) {
        // Company ids 101, 102 and 103 are the companies in the test data.
        Host.applyCompany(home, companyId)
        val sales = DataFiles.total("sales", companyId, DataFiles.yearStart, DataFiles.today)
        // The company id changes before the new data arrives, and the old list also has 14 cards,
        // so the wait also compares the first card's amount with the file total rounded to two
        // decimals. For example, 1234.567 becomes 123456.7, rounds to 123457 and ends as 1234.57.
        Host.waitUntil { fragment.mCompanyID == companyId && fragment.mChartlistadapter.itemCount == 14 && fragment.mCeoDashboardModel!!.model.cards[0].cYAmount == Math.round(sales * 100) / 100.0 }
        Host.pass(Duration.ofMillis(300))
    }

    /** A company's customers this year, by their sales, largest first. */
    private fun customers(companyId: Int) = DataFiles.rows("sales", companyId)
        .filter { it["date"] as String in DataFiles.yearStart.toString()..DataFiles.today.toString() }
        .groupBy { it["customer"] as String }.mapValues { e -> e.value.sumOf { it["amount"] as Double } }
        .entries.sortedByDescending { it.value }

    @Test
    fun theDashboardShowsTheCompanysSalesAndIncomeForTheYear() {
        val (_, fragment) = openCeo()
        // The expected list fixes the order of the cards, and other tests depend on that order.
        val titles = fragment.mChartlistadapter.getListofCharts()!!.map { it.title }
        assertEquals(listOf("TOTAL SALES (YTD)", "CURRENT & QUICK RATIO", "PROFIT & LOSS", "INCOME", "EXPENSE",
            "ACCOUNT RECEIVABLES", "ACCOUNT PAYABLES", "Bank Accounts", "AVAILABLE FUNDS", "MONTHLY SALES", "TOP CUSTOMERS",
            "MONTHLY PURCHASE", "TOP SUPPLIERS", "STOCK SUMMARY"), titles)

        // The previous-year total covers the same span of days shifted back one year, which is
        // what the PYTD text is checked against.
        val sales = DataFiles.total("sales", 101, DataFiles.yearStart, DataFiles.today)
        val salesLastYear = DataFiles.total("sales", 101, DataFiles.yearStart.minusYears(1), DataFiles.today.minusYears(1))
        val gauge = card(fragment, "TOTAL SALES (YTD)")
        // The first entry of the gauge's pie data holds this year's sales, so it is compared with
        // the file total to within one rupee.
        val slices = (gauge.findViewById<PieChart>(R.id.piechart).data as PieData).dataSets[0]
        assertEquals(sales, slices.getEntryForIndex(0).y.toDouble(), 1.0)
        assertEquals(money(salesLastYear), gauge.findViewById<TextView>(R.id.tv_previous_value).text.toString())
        // The target is a fixed amount, formatted with the same formatter as the card.
        assertEquals(money(13000000.0), gauge.findViewById<TextView>(R.id.tv_target).text.toString())

        // Income on the card is sales plus the separate incomes rows, both counted from the start
        // of the year to today.
        val income = sales + DataFiles.total("incomes", 101, DataFiles.yearStart, DataFiles.today)
        val incomeCard = card(fragment, "INCOME")
        assertEquals(money(income), incomeCard.findViewById<TextView>(R.id.tv_chart_left_value).text.toString())
        println("CEO dashboard, company 101: sales ${"%.2f".format(sales)} (PYTD ${"%.2f".format(salesLastYear)}), income ${"%.2f".format(income)}; " +
            "INCOME card shows " + Host.texts(incomeCard))
    }

    @Test
    fun storagePermissionIsAskedWhenTheDashboardOpens() {
        val (home, _) = openCeo(grant = false)
        // Without the grant, opening the dashboard must ask for WRITE_EXTERNAL_STORAGE.
        assertTrue(shadowOf(home).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    @Test
    fun anotherCompanyInTheFilterAndPullToRefreshReloadTheCards() {
        val (home, fragment) = openCeo()
        // The company is switched before the cards are read, so the pie must show company 102's
        // sales and not company 101's.
        choose(home, fragment, 102)
        val sales2 = DataFiles.total("sales", 102, DataFiles.yearStart, DataFiles.today)
        val slices = (card(fragment, "TOTAL SALES (YTD)").findViewById<PieChart>(R.id.piechart).data as PieData).dataSets[0]
        assertEquals(sales2, slices.getEntryForIndex(0).y.toDouble(), 1.0)

        val swipe = fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        val before = fragment.mCeoDashboardModel
        // The refresh listener is held in a private field, so it is read by reflection and called
        // directly instead of simulating a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A reload replaces the model object, so a change of identity shows that the refresh has
        // finished.
        Host.waitUntil { fragment.mCeoDashboardModel !== before }
        // The reload returns the same data, so the new model must compare equal to the old one.
        assertEquals(before, fragment.mCeoDashboardModel)
    }

    @Test
    fun aFailedCallShowsTheErrorViewAndRetryLoadsTheCards() {
        // The server is started and stopped at once, so its URL refuses connections and every call
        // to it fails.
        val closed = StandInServer().start().also { it.stop() }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Host.signedInHome()
        // The base URL is switched after sign-in, so login succeeds and only the dashboard call
        // fails.
        Constants.BaseUrl = closed.apiUrl
        Host.tapChild(home, "Dashboard", "CEO Dashboard")
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fl_container) as CeoFragment
        val root = fragment.view!!
        Host.waitUntil { root.findViewById<View>(R.id.cl_error_view).visibility == View.VISIBLE }
        assertEquals("Oops! Something went wrong.", root.findViewById<TextView>(R.id.tv_error).text.toString())

        // Before Retry is clicked, the base URL is set back to the working server, so the retry
        // can load the cards.
        Host.pointAppAtServer()
        root.findViewById<View>(R.id.btnRetry).performClick()
        Host.waitUntil { fragment.mChartlistadapter.itemCount == 14 }
        // A successful retry must hide the error view and show the refreshable list again.
        assertEquals(View.GONE, root.findViewById<View>(R.id.cl_error_view).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.mSwipeRefreshLayout).visibility)
    }

    @Test
    fun viewAllListsEveryCustomerAndTheSearchFiltersThem() {
        val (_, fragment) = openCeo()
        // Clicking the eye icon on the card is expected to start CeoViewAllActivity, with the card
        // title and the year label as extras.
        card(fragment, "TOP CUSTOMERS").findViewById<View>(R.id.iv_view).performClick()
        val all = Host.follow() as CeoViewAllActivity
        assertEquals("TOP CUSTOMERS", all.intent.getStringExtra("title"))
        assertEquals(DataFiles.yearLabel, all.intent.getStringExtra("year"))
        val rv = all.findViewById<RecyclerView>(R.id.rv)
        // The view-all adapter holds a single row, and the texts of that row include every
        // customer.
        Host.waitUntil { rv.adapter != null && rv.adapter!!.itemCount == 1 }
        Host.pass(Duration.ofMillis(300))

        val customers = customers(101)
        val shown = Host.texts(rv)
        assertEquals("ALL CUSTOMERS", all.findViewById<TextView>(R.id.tv_title).text.toString())
        // Only texts that are customer names are kept, so headings and amounts are ignored and the
        // names must appear in order of sales, largest first.
        assertEquals(customers.map { it.key }, shown.filter { text -> customers.any { it.key == text } })
        // Each entry is labelled with its sales amount, for example the top customer's total as
        // formatted by money.
        assertTrue(shown.contains("Sales: " + money(customers[0].value)))

        // The query should match names case-insensitively, which is why the expected list uses
        // "asha" with ignoreCase.
        all.findViewById<SearchView>(R.id.sv_search).setQuery("ASHA", false)
        Host.pass(Duration.ofMillis(300))
        val found = Host.texts(rv)
        assertEquals(customers.map { it.key }.filter { it.contains("asha", ignoreCase = true) },
            found.filter { text -> customers.any { it.key == text } })
        println("CEO view-all, company 101: ${customers.size} customers; search \"ASHA\" shows $found")

        // Clearing the query must bring back every customer.
        all.findViewById<SearchView>(R.id.sv_search).setQuery("", false)
        Host.pass(Duration.ofMillis(300))
        assertEquals(customers.size, Host.texts(rv).count { text -> customers.any { it.key == text } })

        // The list's own Excel icon: every customer.
        val file = Host.download("TOP CUSTOMERS" + Host.stamp() + ".xlsx").apply { delete() }
        all.findViewById<View>(R.id.iv_excel).performClick()
        val send = Host.chooser()
        // The title contains a space, so the file name is URI-encoded in the content URI's path.
        assertEquals(Uri.parse("content://app.sellador.in.provider/downloads/" + Uri.encode(file.name)), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        XSSFWorkbook(file).use { book ->
            val sheet = book.getSheetAt(0)
            // Rows or cells that are missing are skipped, and the first-column texts are then
            // filtered down to customer names.
            val names = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it)?.getCell(0)?.toString() }
            assertEquals(customers.map { it.key }, names.filter { n -> customers.any { it.key == n } })
        }

        // When the list could not be loaded, typing in the search finds nothing.
        Constants.BaseUrl = StandInServer().start().also { it.stop() }.apiUrl
        card(fragment, "TOP CUSTOMERS").findViewById<View>(R.id.iv_view).performClick()
        val failed = Host.follow()
        // Presumably lets the failed request complete before the search is typed; the code does
        // not show what Host.answered does.
        Host.answered()
        failed.findViewById<SearchView>(R.id.sv_search).setQuery("ASHA", false)
        failed.findViewById<SearchView>(R.id.sv_search).setQuery("", false)
        // With no loaded list, searching and then clearing the query never set an adapter.
        assertEquals(null, failed.findViewById<RecyclerView>(R.id.rv).adapter)
    }

    @Test
    fun excelOfACardIsSavedInDownloadsAndShared() {
        val (_, fragment) = openCeo()
        // The card export's file name has a "CEO_" prefix and underscores, unlike the view-all
        // export.
        val file = Host.download("CEO_TOP_CUSTOMERS" + Host.stamp() + ".xlsx").apply { delete() }
        card(fragment, "TOP CUSTOMERS").findViewById<View>(R.id.iv_excel).performClick()
        val send = Host.chooser()
        assertEquals(Intent.ACTION_SEND, send.action)
        // The chooser can appear before the file is fully written, so the test waits for a
        // non-empty file.
        Host.waitUntil { file.length() > 0 }
        // The card export holds only the top five customers, while the view-all export holds all
        // of them.
        val top = customers(101).take(5)
        XSSFWorkbook(file).use { book ->
            val sheet = book.getSheetAt(0)
            assertEquals("TOP CUSTOMERS", sheet.getRow(0).getCell(0).stringCellValue)
            val rows = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it) }.filter { r -> top.any { it.key == r.getCell(0)?.toString() } }
            assertEquals(top.map { it.key }, rows.map { it.getCell(0).stringCellValue })
            // Each exported amount in column B must match the file total for that customer to
            // within one paisa.
            top.zip(rows).forEach { (expected, row) -> assertEquals(expected.value, row.getCell(1).numericCellValue, 0.01) }
        }
        println("Excel: ${file.name}, ${file.length()} bytes, top customers ${top.map { it.key }}")
    }

    @Test
    fun pdfOfTheDashboardIsSavedInDownloadsAndShared() {
        val (home, _) = openCeo()
        val file = Host.download("CEO" + Host.stamp() + ".pdf").apply { delete() }
        // The PDF icon sits on HomePage's toolbar, not on a card, and it exports the whole
        // dashboard.
        home.findViewById<View>(R.id.iv_pdf).performClick()
        val send = Host.chooser()
        assertEquals("application/pdf", send.type)
        // This name has no characters that need encoding, so it is used in the URI unencoded.
        assertEquals(Uri.parse("content://app.sellador.in.provider/downloads/" + file.name), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        PDDocument.load(file).use { pdf ->
            val text = PDFTextStripper().getText(pdf)
            // The heading must carry the company name, the dashboard name, the year label, the
            // last sync date and the currency.
            listOf("Rao Traders Pvt Ltd", "CEO Dashboard", DataFiles.yearLabel, "Last sync: 16 Dec 2026", "Currency: \u20b9").forEach {
                assertTrue("$it in $text", text.contains(it))
            }
            // Image XObjects from every page are collected, because the dashboard is embedded in
            // the PDF as a picture and the check only needs at least one.
            val images = pdf.pages.flatMap { page -> page.resources.xObjectNames.map { page.resources.getXObject(it) } }
                .filterIsInstance<PDImageXObject>()
            assertTrue(images.isNotEmpty())
            println("PDF: ${file.name}, ${file.length()} bytes, ${pdf.numberOfPages} pages, picture ${images[0].width}x${images[0].height}; text: " +
                text.lines().take(5))
        }
    }

    @Test
    fun viewAllListsTheCustomersOfTheCompanyChosenInTheFilter() {
        val (home, fragment) = openCeo()
        // Switching companies before opening view-all checks that the new screen uses the company
        // chosen in the filter rather than the one from sign-in.
        choose(home, fragment, 102)
        card(fragment, "TOP CUSTOMERS").findViewById<View>(R.id.iv_view).performClick()
        val all = Host.follow() as CeoViewAllActivity
        val rv = all.findViewById<RecyclerView>(R.id.rv)
        Host.waitUntil { rv.adapter != null && rv.adapter!!.itemCount == 1 }
        Host.pass(Duration.ofMillis(300))
        val names = customers(102).map { it.key }
        val shown = Host.texts(rv)
        assertEquals(names, shown.filter { it in names })
        println("CEO view-all after choosing 102: $shown")
    }

    @Test
    fun thePdfHeadingNamesTheCompanyChosenInTheFilter() {
        val (home, fragment) = openCeo()
        choose(home, fragment, 102)
        val file = Host.download("CEO" + Host.stamp() + ".pdf").apply { delete() }
        home.findViewById<View>(R.id.iv_pdf).performClick()
        Host.chooser()
        PDDocument.load(file).use { pdf ->
            val text = PDFTextStripper().getText(pdf)
            // The heading and the sync date must both follow company 102.
            listOf("Rao Exports LLP", "Last sync: 15 Dec 2026").forEach { assertTrue("$it in $text", text.contains(it)) }
            // The name of the company from sign-in must not remain anywhere in the text.
            assertTrue(text, !text.contains("Rao Traders"))
            println("PDF after choosing 102: " + text.lines().take(4))
        }
    }

    @Test
    fun afterAnotherCompanyIsChosenTheCardsDrawItsOwnLineAndBankTree() {
        val (home, fragment) = openCeo()
        // The user looks at both cards first, so their holders have drawn company 101's.
        card(fragment, "INCOME")
        card(fragment, "Bank Accounts")
        choose(home, fragment, 102)
        val income = DataFiles.total("sales", 102, DataFiles.yearStart, DataFiles.today) +
            DataFiles.total("incomes", 102, DataFiles.yearStart, DataFiles.today)
        // The second data set of the line chart is summed over its entries and compared with this
        // year's income, within five rupees to allow for per-entry rounding.
        val line = card(fragment, "INCOME").findViewById<LineChart>(R.id.linechart).data.dataSets[1]
        assertEquals(income, (0 until line.entryCount).sumOf { line.getEntryForIndex(it).y.toDouble() }, 5.0)

        // Distinct parent ledgers under the Bank Accounts group are the banks the tree should
        // list, in file order.
        val banks = DataFiles.rows("ledgers", 102).filter { it["group"] == "Bank Accounts" }.map { it["parent"] as String }.distinct()
        val tree = Host.texts(card(fragment, "Bank Accounts").findViewById<ViewGroup>(R.id.container))
        assertEquals(banks, tree.filter { it in banks })
        // The tree contains two texts per bank, so any rows left over from company 101 would make
        // the count too large.
        assertEquals(banks.size * 2, tree.size)
        println("CEO after choosing 102: income line ${"%.2f".format(income)}, banks $tree")
    }
}
