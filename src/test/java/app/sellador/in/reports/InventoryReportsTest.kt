/*
 * These tests open three Inventory reports of company 101 from the drawer through Reports.open:
 * Purchase by Period, Purchase and Stock Analysis. Each helper then waits for the report's model
 * and five cards. Expected figures are built from the Reports helpers over the purchase lines of
 * the fiscal year to date (current) or the year before, and from DataFiles' stock rows sorted by
 * value. The cards, the models, the view-all and detail screens reached by tapping, and the Excel
 * sheets are checked against them. The first five sheet rows are dropped before comparing, and the
 * rest are compared as text.
 */
package app.sellador.`in`.reports

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.dashboard.DataFiles
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.fragments.PurchaseByPeriodViewAllActivity
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.fragments.PurchasebyPeriodragment
import app.sellador.`in`.reports.inventory.productdetail.PurchaseDetailActivity
import app.sellador.`in`.reports.inventory.productdetail.StockDetailActivity
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.fragments.PurchaseInventoryFragment
import app.sellador.`in`.reports.inventory.stockAnalysis.fragments.StockAnalysisFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** The purchase and stock reports of company 101 opened from the drawer's Inventory group. */
@RunWith(RobolectricTestRunner::class)
class InventoryReportsTest {
    /**
     * Runs after every test, even a failing one.
     */
    @After
    fun drain() = Host.drain()

    /**
     * Unlike the dashboard tests, the storage permission is granted here once for all tests,
     * before any report opens.
     */
    @Before
    fun setUp() {
        Host.pointAppAtServer()
        Host.publicFolders()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * The start of the previous fiscal year. With the day before yearStart as its end, it spans
     * that whole year.
     */
    private val previousStart = Reports.yearStart.minusYears(1)
    /**
     * A getter, so the year-to-date purchase lines are worked out again on each use.
     */
    private val current get() = Reports.lines("purchases", Reports.yearStart, Reports.today)

    /**
     * Five is the number of card titles the first test lists for this report.
     */
    private fun byPeriod(): PurchasebyPeriodragment {
        val (_, fragment) = Reports.open<PurchasebyPeriodragment>("Inventory", "Purchase by Period")
        Host.waitUntil { fragment.mPurchaseByPeriodModel != null && fragment.mChartlistadapter.itemCount == 5 }
        return fragment
    }

    private fun inventory(): PurchaseInventoryFragment {
        val (_, fragment) = Reports.open<PurchaseInventoryFragment>("Inventory", "Purchase")
        Host.waitUntil { fragment.mPurchaseInventoryModel != null && fragment.mChartlistadapter.itemCount == 5 }
        return fragment
    }

    private fun stock(): StockAnalysisFragment {
        val (_, fragment) = Reports.open<StockAnalysisFragment>("Inventory", "Stock Analysis")
        Host.waitUntil { fragment.mStockAnalysisModel != null && fragment.mChartlistadapter.itemCount == 5 }
        return fragment
    }

    /**
     * Largest stock value first, the order expected in the top ten card, the full list and the
     * first-row tap.
     */
    private val stockItems get() = DataFiles.rows("stock", 101).sortedByDescending { it["value"] as Double }

    /**
     * Checks the card titles, the two yearly purchase totals, and the top ten vendors by name.
     */
    @Test
    fun purchaseByPeriodShowsTheTwoYearsAndTopVendors() {
        val fragment = byPeriod()
        assertEquals(listOf("YEARLY PURCHASE", "QUARTERLY PURCHASE", "MONTHLY PURCHASE", "WEEKLY PURCHASE", "TOP 10 VENDOR PURCHASE CONTRIBUTION"),
            fragment.mChartlistadapter.getListofCharts()!!.map { it.title })
        val model = fragment.mPurchaseByPeriodModel!!.model
        val previous = Reports.lines("purchases", previousStart, Reports.yearStart.minusDays(1))
        // yearWise must hold exactly two entries, the previous year and then the current one,
        // equal to the totals without any tolerance.
        assertEquals(listOf(Reports.total(previous), Reports.total(current)), model.yearWise.map { it.purchase })
        val rows = Reports.rows(Host.card(fragment, fragment.mChartlistadapter, "TOP 10 VENDOR PURCHASE CONTRIBUTION").findViewById(R.id.rv_list))
        // The first cell of each card row is the vendor name, and the names must follow the
        // ranking.
        assertEquals(Reports.ranking(current, "vendor").take(10).map { it.first }, rows.map { it[0] })
        println("Purchase by period, 101: ${model.yearWise}, vendors $rows")
    }

    @Test
    fun vendorViewAllListsEveryVendorSearchesAndExports() {
        val fragment = byPeriod()
        Host.card(fragment, fragment.mChartlistadapter, "TOP 10 VENDOR PURCHASE CONTRIBUTION").findViewById<View>(R.id.iv_view).performClick()
        val screen = Host.follow() as PurchaseByPeriodViewAllActivity
        Host.answered()
        val all = Reports.ranking(current, "vendor")
        assertEquals("ALL VENDOR PURCHASE CONTRIBUTION", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(all.map { it.first }, Reports.listScreenRows(screen).map { it[0] })
        // The first word of the lowest-ranked vendor's name, so the search keeps at least that
        // vendor.
        val word = all.last().first.split(" ").first()
        screen.findViewById<SearchView>(R.id.sv_search).setQuery(word, false)
        // The search is expected to match a case-insensitive substring.
        assertEquals(all.map { it.first }.filter { it.lowercase().contains(word.lowercase()) }, Reports.listScreenRows(screen).map { it[0] })
        val sheet = Reports.excel(screen, "TOP 10 VENDOR PURCHASE CONTRIBUTION")
        // Each sheet row must read as the name and the amount's Double text, so an amount of 1500
        // must appear as "1500.0".
        assertEquals(all.map { listOf(it.first, it.second.toString()) }, sheet.drop(5))
        println("Vendor view-all: ${all.size} vendors, Excel ${sheet.size} rows")
    }

    /**
     * Checks both yearly totals, the category and group rankings, and the top ten products with
     * their amounts.
     */
    @Test
    fun purchaseInventoryShowsBothYearsCategoriesGroupsAndTopProducts() {
        val fragment = inventory()
        assertEquals(listOf("PREVIOUS PURCHASE", "CURRENT PURCHASE", "PURCHASE BY TOP 10 PRODUCT CATEGORY", "PURCHASE BY PRODUCT GROUPS",
            "PURCHASE BY TOP 10 PRODUCTS"), fragment.mChartlistadapter.getListofCharts()!!.map { it.title })
        val previous = Reports.lines("purchases", previousStart, Reports.yearStart.minusDays(1))
        assertTrue(Host.texts(Host.card(fragment, fragment.mChartlistadapter, "PREVIOUS PURCHASE")).contains(Reports.money(Reports.total(previous))))
        assertTrue(Host.texts(Host.card(fragment, fragment.mChartlistadapter, "CURRENT PURCHASE")).contains(Reports.money(Reports.total(current))))
        val model = fragment.mPurchaseInventoryModel!!.model
        // Compares (name, amount) pairs in ranking order, so both the order and the amounts must
        // match.
        assertEquals(Reports.ranking(current, "category"), model.categoryData.map { it.category to it.amount })
        assertEquals(Reports.ranking(current, "group"), model.groupData.map { it.groups to it.amount })
        val rows = Reports.rows(Host.card(fragment, fragment.mChartlistadapter, "PURCHASE BY TOP 10 PRODUCTS").findViewById(R.id.rv_list))
        // Each product row is expected to have exactly three cells: the name, the formatted amount
        // and the chevron.
        assertEquals(Reports.ranking(current, "item").take(10).map { listOf(it.first, Reports.money(it.second), "›") }, rows)
        println("Purchase inventory, 101: categories ${model.categoryData}, products $rows")
    }

    /**
     * Tapping the top purchased product must open a screen of its purchase months, which can be
     * searched and exported.
     */
    @Test
    fun aPurchasedProductRowOpensThatItemsMonthlyPurchasesWithSearchAndExcel() {
        val fragment = inventory()
        val item = Reports.ranking(current, "item")[0].first
        Reports.tapRow(Host.card(fragment, fragment.mChartlistadapter, "PURCHASE BY TOP 10 PRODUCTS").findViewById(R.id.rv_list), 0)
        val screen = Host.follow() as PurchaseDetailActivity
        Host.answered()
        val lines = current.filter { it["item"] == item }
        // Month names in order of first appearance, with repeats dropped. These are the second
        // column of the screen and the sheet.
        val months = lines.map { month(it["date"] as String) }.distinct()
        val rows = Reports.rows(screen.findViewById(R.id.rv_receivables))
        assertEquals(months, rows.map { it[1] })
        // The first column of every row is the label of the current fiscal year.
        assertTrue(rows.toString(), rows.all { it[0] == Reports.label(Reports.yearStart) })
        screen.findViewById<SearchView>(R.id.sv_search_rec).setQuery(months.last(), false)
        assertEquals(listOf(months.last()), Reports.rows(screen.findViewById(R.id.rv_receivables)).map { it[1] })
        val sheet = Reports.excel(screen, item)
        assertEquals(months, sheet.drop(5).map { it[1] })
        // The fifth sheet column holds each month's amount, and together they must equal the
        // item's total.
        assertEquals(Reports.total(lines), sheet.drop(5).sumOf { it[4].toDouble() }, 0.01)
        println("Purchases of $item: $rows; Excel ${sheet.size} rows")
    }

    /**
     * Checks stock value, bad stock value, the group totals and the top ten items, then the full
     * product list and its Excel export.
     */
    @Test
    fun stockAnalysisShowsValueBadStockCategoriesGroupsAndTopItemsWithTheFullList() {
        val fragment = stock()
        assertEquals(listOf("STOCK VALUE", "BAD STOCK INVESTMENT", "STOCK BY PRODUCT CATEGORY", "STOCK BY PRODUCT GROUPs", "TOP 10 PRODUCT DETAILS"),
            fragment.mChartlistadapter.getListofCharts()!!.map { it.title })
        val items = stockItems
        // Bad stock means the last outward date is more than 180 days before today. An item that
        // went out exactly 180 days ago is not bad.
        val bad = items.filter { LocalDate.parse(it["lastOutward"] as String).isBefore(Reports.today.minusDays(180)) }
        assertTrue(Host.texts(Host.card(fragment, fragment.mChartlistadapter, "STOCK VALUE")).contains(Reports.money(items.sumOf { it["value"] as Double })))
        assertTrue(Host.texts(Host.card(fragment, fragment.mChartlistadapter, "BAD STOCK INVESTMENT")).contains(Reports.money(bad.sumOf { it["value"] as Double })))
        val model = fragment.mStockAnalysisModel!!.model
        // Maps compare without regard to order, so only each group's total must match.
        assertEquals(items.groupBy { it["group"] }.mapValues { g -> g.value.sumOf { it["value"] as Double } }, model.stockGroup.associate { it.parent to it.amount })
        val card = Host.card(fragment, fragment.mChartlistadapter, "TOP 10 PRODUCT DETAILS")
        assertEquals(items.take(10).map { it["name"] }, Reports.rows(card.findViewById(R.id.rv_list)).map { it[0] })

        card.findViewById<View>(R.id.iv_view).performClick()
        // The full product list is expected to open in the same activity class as the vendor
        // view-all.
        val screen = Host.follow() as PurchaseByPeriodViewAllActivity
        Host.answered()
        assertEquals("ALL PRODUCT LIST", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(items.map { it["name"] }, Reports.listScreenRows(screen).map { it[0] })
        val sheet = Reports.excel(screen, "TOP 10 PRODUCT DETAILS")
        assertEquals(items.map { it["name"] }, sheet.drop(5).map { it[0] })
        println("Stock analysis, 101: value ${model.StockValue}, bad ${model.BadStockValue}, list ${items.size} items")
    }

    /**
     * Tapping the most valuable stock item opens its detail screen, which must list one row per
     * month of the year so far and export the item's bought and sold totals.
     */
    @Test
    fun aStockRowOpensThatItemsMonthlyPurchasesAndSalesWithExcel() {
        val fragment = stock()
        val item = stockItems[0]
        val name = item["name"] as String
        Reports.tapRow(Host.card(fragment, fragment.mChartlistadapter, "TOP 10 PRODUCT DETAILS").findViewById(R.id.rv_list), 0)
        val screen = Host.follow() as StockDetailActivity
        Host.answered()
        // Gson reads JSON numbers as Double, so the id is converted to Int before comparing.
        assertEquals((item["id"] as Double).toInt(), screen.mID)
        val rows = Reports.rows(screen.findViewById(R.id.rv_receivables))
        // One entry per month from yearStart while it is not after today. With April as the start
        // and today in December, that gives nine months.
        val months = generateSequence(Reports.yearStart) { it.plusMonths(1) }.takeWhile { !it.isAfter(Reports.today) }.toList()
        assertEquals(months.map { it.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH) }, rows.map { it[1] })
        val sold = Reports.lines("sales", Reports.yearStart, Reports.today) { it["item"] == name }
        val bought = Reports.lines("purchases", Reports.yearStart, Reports.today) { it["item"] == name }
        val sheet = Reports.excel(screen, name).drop(5)
        // The fourth sheet column holds purchases and the sixth holds sales, each summed against
        // the item's lines.
        assertEquals(Reports.total(bought), sheet.sumOf { it[3].toDouble() }, 0.01)
        assertEquals(Reports.total(sold), sheet.sumOf { it[5].toDouble() }, 0.01)
        println("Stock of $name: ${rows.size} months; Excel bought ${Reports.total(bought)}, sold ${Reports.total(sold)}")
    }

    /**
     * The full English month name, so any date in month 12 gives "December".
     */
    private fun month(date: String) = LocalDate.parse(date).month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)
}
