/*
 * Drives the receivables report in Robolectric and compares its cards with sums from the data
 * files. openReceivables waits for six cards for the wanted company, with the expected total as
 * card 1's value. choose taps a day-bucket button, waits for the selection and the server answer,
 * and returns the card looked up again. Expected rows come from ranked over bills paired with
 * their age in days by FinanceScreens.open. Besides the list card, the first test checks the
 * ageing, geography and sales-versus-AR charts entry by entry. Company 103 checks both sides of
 * the first bucket edge.
 */
package app.sellador.`in`.reports.finance

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.charts.models.FilterListTableModel
import app.sellador.`in`.charts.models.GeoModel
import app.sellador.`in`.dashboard.DataFiles
import app.sellador.`in`.reports.finance.FinanceScreens.open
import app.sellador.`in`.reports.finance.FinanceScreens.ranked
import app.sellador.`in`.reports.finance.FinanceScreens.rows
import app.sellador.`in`.reports.finance.FinanceScreens.rupees
import app.sellador.`in`.reports.finance.fragments.ReceivablesFragment
import app.sellador.`in`.reports.finance.productdetail.TopReceivableFinace
import com.google.android.flexbox.FlexboxLayout
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.text.DecimalFormat

/** The receivables analysis and a customer's bills (TopReceivableFinace), opened from the drawer's Finance group. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReceivablesReportTest {
    @After
    fun drain() = Host.drain()

    @Before
    fun setUp() {
        Host.pointAppAtServer()
        Host.publicFolders()
    }

    private fun openReceivables(companyId: Int): ReceivablesFragment {
        // The total is computed before opening so the ready check can match card 1's formatted
        // value, e.g. bills of 200.0 and 300.0 must show rupees(500.0).
        val total = open(companyId, "receivable").sumOf { it.first["amount"] as Double }
        return FinanceScreens.open<ReceivablesFragment>("Receivables", companyId, { it.mChartlistadapter }) {
            // Waiting on mCompanyID too keeps a company switch from being read while cards for
            // company 101 are still shown.
            it.mCompanyID == companyId && it.mChartlistadapter.itemCount == 6 &&
                it.mChartlistadapter.getListofCharts()!![1].chartValues == rupees(total)
        }.second
    }

    private fun accounts(fragment: ReceivablesFragment) = Host.card(fragment, fragment.mChartlistadapter, "ACCOUNT RECEIVABLES")

    /** Taps a day-bucket button of the account receivables card and waits for the card the answer rebuilds. */
    private fun choose(fragment: ReceivablesFragment, bucket: String): View {
        val buttons = accounts(fragment).findViewById<FlexboxLayout>(R.id.fl_button)
        val index = (0 until buttons.childCount).first { (buttons.getChildAt(it) as TextView).text == bucket }
        check(buttons.getChildAt(index).performClick())
        // Index 4 is ACCOUNT RECEIVABLES in the title order asserted below. The button's child
        // index is the value selectedItem takes.
        Host.waitUntil { (fragment.mChartlistadapter.getListofCharts()!![4].chartValues as FilterListTableModel).selectedItem == index }
        Host.answered()
        // A fresh lookup, since the card view found before the click may no longer be the one
        // shown.
        return accounts(fragment)
    }

    /**
     * Only the ten largest customers are expected. A customer with bills of 400.0 and 100.0 gives
     * one row ending in rupees(500.0).
     */
    private fun received(bills: List<Map<String, Any?>>) = ranked(bills).take(10).map { it.first to "Total Rec. : " + rupees(it.second) }

    @Test
    fun theReportShowsCompany101sOpenReceivablesAndABucketsCustomers() {
        val fragment = openReceivables(101)
        val bills = open(101, "receivable")
        assertEquals(listOf("TOTAL CUSTOMERS", "TOTAL AR", "GEOGRAPHY BASED AR", "AR BY AGEING CATEGORY", "ACCOUNT RECEIVABLES", "SALES VS AR"),
            fragment.mChartlistadapter.getListofCharts()!!.map { it.title })
        val customers = Host.card(fragment, fragment.mChartlistadapter, "TOTAL CUSTOMERS").findViewById<TextView>(R.id.tv_subtitle_list).text
        assertEquals(bills.map { it.first["party"] }.distinct().size.toString(), customers.toString())
        assertEquals(received(bills.map { it.first }), rows(accounts(fragment)))

        // Indices follow the title order just asserted: 2 is geography, 3 is ageing, 5 is sales
        // versus AR.
        val charts = fragment.mChartlistadapter.getListofCharts()!!
        // Ageing by days since the bill date, all five buckets shown.
        val edges = listOf(0L..30L, 31L..60L, 61L..90L, 91L..180L, 181L..Long.MAX_VALUE)
        // Entry i of the first data set is bucket i's summed amount as a Float. Bills of 500.0 at
        // 10 days and 300.0 at 25 days give 800.0 at index 0.
        val ageing = charts[3].chartValues as BarChartValuesModel
        assertEquals(edges.map { e -> bills.filter { it.second in e }.sumOf { it.first["amount"] as Double }.toFloat() },
            (0 until 5).map { ageing.chartYValues[0].getEntryForIndex(it).y })
        // Geography: each customer where its latest sale went.
        val sales = DataFiles.rows("sales", 101)
        // Each bill counts toward the state of its party's sale with the greatest date string. The
        // !! fails the test if a party with an open bill has no sale. Amounts are then summed per
        // state.
        val states = bills.groupBy { b -> sales.filter { it["customer"] == b.first["party"] }.maxByOrNull { it["date"] as String }!!["state"] }
            .mapValues { (_, list) -> list.sumOf { it.first["amount"] as Double }.toFloat() }
        // Compared as a map of label to value, so the order of states on the chart does not
        // matter.
        assertEquals(states, (charts[2].chartValues as GeoModel).indiaData.chartYValues.associate { it.label to it.value })
        // Sales vs AR: this month's sales to date and what is open today.
        val salesVsAr = charts[5].chartValues as BarChartValuesModel
        // Sales run from the first of this month to today. Only each series' last entry is
        // compared: month sales first, then the open total.
        val month = DataFiles.today.withDayOfMonth(1)
        assertEquals(listOf(DataFiles.total("sales", 101, month, DataFiles.today).toFloat(), bills.sumOf { it.first["amount"] as Double }.toFloat()),
            salesVsAr.chartYValues.map { it.getEntryForIndex(it.entryCount - 1).y })

        // The geography card's Excel icon has no sheet in this report: a tap does nothing (it used to throw).
        check(Host.card(fragment, fragment.mChartlistadapter, "GEOGRAPHY BASED AR").findViewById<View>(R.id.iv_excel).performClick())
        // Lets pending work run, so any activity the tap started would be recorded before the
        // check below.
        Host.settle()
        // The tap must have started no activity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity)

        val old = choose(fragment, "Above 180 Days")
        // Strictly more than 180 days, matching the last bucket's lower bound of 181.
        assertEquals(received(bills.filter { it.second > 180 }.map { it.first }), rows(old))
        println("Receivables of 101: ${rupees(bills.sumOf { it.first["amount"] as Double })} from $customers customers; above 180 days ${rows(old)}")
    }

    /** Company 103 has bills 30 and 31 days old (either side of the first edge) and none older than 31 days. */
    @Test
    fun billsFallIntoBucketsByTheirAgeAndAnEmptyBucketListsNoOne() {
        // Company 103 has bills on both sides of the 30/31-day edge. A bucket that put either bill
        // on the wrong side would change the first two row checks.
        val fragment = openReceivables(103)
        val bills = open(103, "receivable")
        // This guards the data itself. Without both a 30-day and a 31-day bill, the edge checks
        // below would prove nothing.
        assertTrue(bills.any { it.second == 30L } && bills.any { it.second == 31L })
        val labels = accounts(fragment).findViewById<FlexboxLayout>(R.id.fl_button)
            .let { b -> (0 until b.childCount).map { (b.getChildAt(it) as TextView).text.toString() } }
        // As of Now comes first, so each bucket's button index is one more than its position in
        // the ageing chart.
        assertEquals(listOf("As of Now", "0-30 Days", "31-60 Days", "61-90 Days", "91-180 Days", "Above 180 Days"), labels)

        assertEquals(received(bills.filter { it.second <= 30 }.map { it.first }), rows(choose(fragment, "0-30 Days")))
        assertEquals(received(bills.filter { it.second in 31..60 }.map { it.first }), rows(choose(fragment, "31-60 Days")))
        // No bill is older than 31 days, so the 61-90 bucket must list no rows at all.
        assertEquals(emptyList<Pair<String, String>>(), rows(choose(fragment, "61-90 Days")))
        // Going back to As of Now must list every open bill again, as when the report first
        // opened.
        assertEquals(received(bills.map { it.first }), rows(choose(fragment, "As of Now")))
    }

    @Test
    fun aCustomersRowOpensItsBillsWithSearchAndExcel() {
        val fragment = openReceivables(101)
        // The largest customer by open total, which is the card's first row.
        val (name, _) = ranked(open(101, "receivable").map { it.first }).first()
        FinanceScreens.rowViews(accounts(fragment)).first { it.findViewById<TextView>(R.id.tv_header_list).text == name }.performClick()
        val screen = Host.follow() as TopReceivableFinace
        // The list field is set once the bills load. Until then the RecyclerView has no rows.
        Host.waitUntil { screen.receivablebleist != null }
        // Sorting billDate strings gives date order because the dates are ISO formatted.
        val mine = DataFiles.openBills(101, "receivable").filter { it["party"] == name }.sortedBy { it["billDate"] as String }
        val list = screen.findViewById<RecyclerView>(R.id.rv_receivables)
        assertEquals(mine.map { it["ref"] }, Host.rows(list).map { it.findViewById<TextView>(R.id.tv_bill_ref).text.toString() })
        // The grouping pattern drops trailing zeros, so 1000.0 shows as ₹ 1,000 and 12345.5 as ₹
        // 12,345.5.
        assertEquals(mine.map { "₹ " + DecimalFormat("#,###.##").format(it["amount"]) },
            Host.rows(list).map { it.findViewById<TextView>(R.id.tv_amount).text.toString() })

        // Searching by the latest bill's reference must leave just that one bill.
        screen.findViewById<SearchView>(R.id.sv_search_rec).setQuery(mine.last()["ref"] as String, false)
        assertEquals(listOf(mine.last()["ref"]), Host.rows(list).map { it.findViewById<TextView>(R.id.tv_bill_ref).text.toString() })

        // Deleting the file first means the length wait passes only for a sheet written by this
        // tap.
        val xlsx = FinanceScreens.download(name).apply { delete() }
        Host.tap(screen, R.id.iv_excel)
        Host.chooser()
        Host.waitUntil { xlsx.length() > 0 }
        XSSFWorkbook(xlsx).use { book ->
            val sheet = book.getSheetAt(0)
            // Blank rows come back null and are skipped. The Total row's cell at index 5 must
            // match the customer's open sum within 0.01.
            val total = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it) }.first { it.getCell(0)?.toString() == "Total" }
            assertEquals(mine.sumOf { it["amount"] as Double }, total.getCell(5).numericCellValue, 0.01)
        }
        println("$name: ${mine.size} open bills, sheet ${xlsx.name} ${xlsx.length()} bytes")
    }
}
