/*
 * Drives the payables report in Robolectric and checks what it shows against figures worked out
 * from the data files. Each test opens the report through openPayables, which waits until the
 * fragment shows six cards for the wanted company, with the expected total on the second card,
 * before anything is read. Expected list rows come from ranked, which groups bills by party and
 * sorts the sums from largest down. Bill ages come paired with each bill from FinanceScreens.open.
 * Clicks that open another screen are followed with Host.follow, and server answers are awaited
 * with Host.answered before rows are read again.
 */
package app.sellador.`in`.reports.finance

import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.charts.models.FilterListTableModel
import app.sellador.`in`.dashboard.DataFiles
import app.sellador.`in`.reports.Reports
import app.sellador.`in`.reports.finance.FinanceScreens.open
import app.sellador.`in`.reports.finance.FinanceScreens.ranked
import app.sellador.`in`.reports.finance.FinanceScreens.rows
import app.sellador.`in`.reports.finance.FinanceScreens.rupees
import app.sellador.`in`.reports.finance.PayableFinanceReport.fragments.PayablesFragment
import app.sellador.`in`.reports.finance.PayableFinanceReport.fragments.PayablesViewAllActivity
import app.sellador.`in`.reports.finance.productdetail.TopPayablesFinace
import com.google.android.flexbox.FlexboxLayout
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.text.DecimalFormat

/** The payables analysis, its view-all, and a vendor's bills (TopPayablesFinace), opened from the drawer's Finance group. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayablesReportTest {
    @After
    fun drain() = Host.drain()

    @Before
    fun setUp() {
        // Both run before each test and before any screen opens, so every test starts from the
        // same setup.
        Host.pointAppAtServer()
        Host.publicFolders()
    }

    private fun openPayables(companyId: Int): PayablesFragment {
        // The expected TOTAL AP is summed before opening so the ready check can compare it with
        // card 1's value. For example, bills of 1000.0 and 2500.5 must show rupees(3500.5).
        val total = open(companyId, "payable").sumOf { it.first["amount"] as Double }
        return FinanceScreens.open<PayablesFragment>("Payables", companyId, { it.mChartlistadapter }) {
            // Checking mCompanyID as well keeps a test from reading cards still built for company
            // 101 after switching to another company.
            it.mCompanyID == companyId && it.mChartlistadapter.itemCount == 6 &&
                it.mChartlistadapter.getListofCharts()!![1].chartValues == rupees(total)
        }.second
    }

    /**
     * The card is looked up by title on every call rather than kept, because the tests read it
     * again after a bucket change redraws the list.
     */
    private fun accounts(fragment: PayablesFragment) = Host.card(fragment, fragment.mChartlistadapter, "ACCOUNT PAYABLES")

    /**
     * Expected ACCOUNT PAYABLES rows keep only the ten largest vendors. A vendor with bills of
     * 100.0 and 50.0 gives one row ending in rupees(150.0).
     */
    private fun payable(bills: List<Map<String, Any?>>) = ranked(bills).take(10).map { it.first to "Total Payable. : " + rupees(it.second) }

    @Test
    fun theReportShowsOpenPayablesByBucket() {
        // 102 is not the default company, so opening also switches company in the filter sheet.
        val fragment = openPayables(102)
        val bills = open(102, "payable")
        assertEquals(listOf("TOTAL VENDORS", "TOTAL AP", "GEOGRAPHY BASED AP", "AR BY AGEING CATEGORY", "ACCOUNT PAYABLES", "PURCHASE VS AP"),
            fragment.mChartlistadapter.getListofCharts()!!.map { it.title })
        val vendors = Host.card(fragment, fragment.mChartlistadapter, "TOTAL VENDORS").findViewById<TextView>(R.id.tv_subtitle_list).text
        assertEquals(bills.map { it.first["party"] }.distinct().size.toString(), vendors.toString())
        assertEquals(payable(bills.map { it.first }), rows(accounts(fragment)))

        val buttons = accounts(fragment).findViewById<FlexboxLayout>(R.id.fl_button)
        // The button's child index is what the chart model stores as selectedItem, which the wait
        // below compares.
        val index = (0 until buttons.childCount).first { (buttons.getChildAt(it) as TextView).text == "31-60 Days" }
        check(buttons.getChildAt(index).performClick())
        // Index 4 is ACCOUNT PAYABLES in the title order asserted above. Rows are read only after
        // both the selection and the server answer arrive.
        Host.waitUntil { (fragment.mChartlistadapter.getListofCharts()!![4].chartValues as FilterListTableModel).selectedItem == index }
        Host.answered()
        val older = rows(accounts(fragment))
        // The range is inclusive, so a 60-day-old bill is in this bucket and a 61-day-old one is
        // not.
        assertEquals(payable(bills.filter { it.second in 31..60 }.map { it.first }), older)
        println("Payables of 102: ${rupees(bills.sumOf { it.first["amount"] as Double })} to $vendors vendors; 31-60 days $older")
    }

    @Test
    fun theViewAllListsEachVendorsOpenAmountByAgeingAndSearchesThem() {
        val fragment = openPayables(101)
        check(accounts(fragment).findViewById<android.view.View>(R.id.iv_view).performClick())
        val all = Host.follow() as PayablesViewAllActivity
        Host.answered()
        // The last bucket runs to Long.MAX_VALUE, so the ranges leave no gap from day 0 upward and
        // never overlap.
        val buckets = listOf("0-30 Days" to 0..30L, "31-60 Days" to 31..60L, "61-90 Days" to 61..90L, "91-180 Days" to 91..180L, "Above 180 Days" to 181..Long.MAX_VALUE)
        val bills = open(101, "payable")
        // Rows go bucket by bucket in this order, largest vendor first within each bucket, with no
        // cap of ten. A vendor with bills in two buckets appears twice.
        val expected = buckets.flatMap { (name, days) ->
            ranked(bills.filter { it.second in days }.map { it.first }).map { listOf(it.first, "$name: " + rupees(it.second)) }
        }
        assertEquals("ACCOUNT PAYABLES", all.findViewById<TextView>(R.id.tv_title).text.toString())
        // This fails if any bill's age falls outside every range, for example a negative age.
        assertEquals(bills.map { it.first["party"] }.toSet(), expected.map { it[0] }.toSet())
        assertEquals(expected, Reports.listScreenRows(all))

        // The query is upper case while the expected filter ignores case, so names must match
        // regardless of case.
        all.findViewById<SearchView>(R.id.sv_search).setQuery("SURYA", false)
        assertEquals(expected.filter { it[0].contains("surya", ignoreCase = true) }, Reports.listScreenRows(all))
        println("Payables view-all of 101: $expected")
    }

    @Test
    fun aVendorsRowOpensItsBillsWithSearchAndExcel() {
        val fragment = openPayables(101)
        // The vendor with the largest open total, which is the card's first row.
        val (name, _) = ranked(open(101, "payable").map { it.first }).first()
        FinanceScreens.rowViews(accounts(fragment)).first { it.findViewById<TextView>(R.id.tv_header_list).text == name }.performClick()
        val screen = Host.follow() as TopPayablesFinace
        // The list field is set once the bills load. Before that, the RecyclerView has no rows to
        // compare.
        Host.waitUntil { screen.payablelist != null }
        // billDate is parsed as an ISO date elsewhere, so sorting the strings gives date order.
        val mine = DataFiles.openBills(101, "payable").filter { it["party"] == name }.sortedBy { it["billDate"] as String }
        val list = screen.findViewById<RecyclerView>(R.id.rv_paybles)
        val refs = { Host.rows(list).map { it.findViewById<TextView>(R.id.tv_bill_ref).text.toString() } }
        assertEquals(mine.map { it["ref"] }, refs())
        // The pattern groups thousands and keeps at most two decimals, so 12345.5 shows as ₹
        // 12,345.5 and 1000.0 as ₹ 1,000.
        assertEquals(mine.map { "₹ " + DecimalFormat("#,###.##").format(it["amount"]) },
            Host.rows(list).map { it.findViewById<TextView>(R.id.tv_amount).text.toString() })

        // Only one of this vendor's bills may carry the earliest date for this to leave a single
        // row.
        screen.findViewById<SearchView>(R.id.sv_search_pay).setQuery(mine.first()["billDate"] as String, false)
        assertEquals(listOf(mine.first()["ref"]), refs())

        // The name is vendor plus Host.stamp() plus .xlsx. Deleting the file first means the
        // length wait only passes for a file this tap writes.
        val xlsx = FinanceScreens.download(name).apply { delete() }
        Host.tap(screen, R.id.iv_share)
        Host.chooser()
        Host.waitUntil { xlsx.length() > 0 }
        XSSFWorkbook(xlsx).use { book ->
            val sheet = book.getSheetAt(0)
            // getRow gives null for blank rows, hence mapNotNull. The Total row's cell at index 5
            // must equal the bills' sum within 0.01.
            val total = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it) }.first { it.getCell(0)?.toString() == "Total" }
            assertEquals(mine.sumOf { it["amount"] as Double }, total.getCell(5).numericCellValue, 0.01)
        }
        println("$name: ${mine.size} open bills, sheet ${xlsx.name} ${xlsx.length()} bytes")
    }
}
