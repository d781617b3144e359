/*
 * Checks the Sales by Period and Sales by Product screens of company 101, and the view-all and
 * product-detail screens they lead to, against figures computed from the sales data file through
 * the Reports helpers. byPeriod and byProduct open a report and wait for its model and its card
 * count. Each test then reads the model, a card's rows, search results or an exported Excel sheet.
 * Set-up points the app at the server, prepares public folders and grants the storage-write
 * permission before any screen is opened.
 */
package app.sellador.`in`.reports

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.dashboard.DataFiles
import app.sellador.`in`.reports.sales.productdetail.SalesbyProductDetailActivity
import app.sellador.`in`.reports.sales.salesByPeriod.fragments.SalesByPeriodViewAllActivity
import app.sellador.`in`.reports.sales.salesByPeriod.fragments.SalesbyPeriodragment
import app.sellador.`in`.reports.sales.salesByProduct.fragments.SalesbyProductFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.DecimalFormat

/** The sales reports of company 101 opened from the drawer's Sales group. */
@RunWith(RobolectricTestRunner::class)
class SalesReportsTest {
    @After
    fun drain() = Host.drain()

    @Before
    fun setUp() {
        Host.pointAppAtServer()
        Host.publicFolders()
        // The permission is held before any test taps an Excel icon, so the exports in the
        // view-all and detail screens run with it already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * The start of the previous year, one year before the current year's start.
     */
    private val previousStart = Reports.yearStart.minusYears(1)

    private fun byPeriod(): SalesbyPeriodragment {
        val (_, fragment) = Reports.open<SalesbyPeriodragment>("Sales", "Sales by Period")
        // Five cards, matching the five titles asserted in the first test.
        Host.waitUntil { fragment.mSalesByPeriodModel != null && fragment.mChartlistadapter.itemCount == 5 }
        return fragment
    }

    private fun byProduct(): SalesbyProductFragment {
        val (_, fragment) = Reports.open<SalesbyProductFragment>("Sales", "Sales by Product")
        // Six cards, matching the six titles asserted in the product test.
        Host.waitUntil { fragment.mSalesByProductModel != null && fragment.mChartlistadapter.itemCount == 6 }
        return fragment
    }

    @Test
    fun salesByPeriodShowsTheTwoYearsByYearQuarterMonthWeekAndTopCustomers() {
        val fragment = byPeriod()
        // Card titles are checked in adapter order, and the customer card is the last.
        assertEquals(listOf("YEARLY SALES", "QUARTERLY SALES", "MONTHLY SALES", "WEEKLY SALES", "TOP 10 CUSTOMER SALES CONTRIBUTION"),
            fragment.mChartlistadapter.getListofCharts()!!.map { it.title })
        val model = fragment.mSalesByPeriodModel!!.model
        val current = Reports.lines("sales", Reports.yearStart, Reports.today)
        val previous = Reports.lines("sales", previousStart, Reports.yearStart.minusDays(1))
        // yearWise lists the previous year first. Each year is totalled over its own range, which
        // for the current year ends today.
        assertEquals(listOf(Reports.label(previousStart) to Reports.total(previous), Reports.label(Reports.yearStart) to Reports.total(current)),
            model.yearWise.map { it.year to it.sales })
        val q1 = Reports.lines("sales", Reports.yearStart, Reports.yearStart.plusMonths(3).minusDays(1))
        // Q1 is the first three months from the year's start, taken from the current year's
        // entries only.
        assertEquals(Reports.total(q1), model.quarterWise.first { it.year == Reports.label(Reports.yearStart) && it.quarter == "Q1" }.sales, 0.001)
        // 24 is twelve months for each of the two years compared.
        assertEquals(24, model.monthWise.size)
        // The current year's weekly figures must add up to its total within 0.01, allowing for
        // rounding.
        assertEquals(Reports.total(current), model.weekWise.filter { it.year == Reports.label(Reports.yearStart) }.sumOf { it.sales }, 0.01)

        val top = Reports.ranking(current, "customer").take(10)
        val rows = Reports.rows(Host.card(fragment, fragment.mChartlistadapter, "TOP 10 CUSTOMER SALES CONTRIBUTION").findViewById(R.id.rv_list))
        // Each row's texts are the customer name and "Sales: " followed by the total formatted by
        // IndianLargeValueFormatter with the rupee sign.
        assertEquals(top.map { listOf(it.first, "Sales: " + Reports.money(it.second)) }, rows)
        println("Sales by period, 101: years ${model.yearWise}, top customers $rows")
    }

    @Test
    fun viewAllListsEveryCustomerSearchesAndExportsThem() {
        val fragment = byPeriod()
        // The card's iv_view icon opens the view-all screen, which Host.follow returns as the
        // started activity.
        Host.card(fragment, fragment.mChartlistadapter, "TOP 10 CUSTOMER SALES CONTRIBUTION").findViewById<View>(R.id.iv_view).performClick()
        val screen = Host.follow() as SalesByPeriodViewAllActivity
        Host.answered()
        val all = Reports.ranking(Reports.lines("sales", Reports.yearStart, Reports.today), "customer")
        val rows = Reports.listScreenRows(screen)
        assertEquals("ALL CONTRIBUTION CUSTOMERS", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        // The view-all lists every customer of the year in ranking order, not only the top ten.
        assertEquals(all.map { it.first }, rows.map { it[0] })

        // The query is set without submitting. The expected list matches it against lowercased
        // names, so the search is checked as case-insensitive.
        screen.findViewById<SearchView>(R.id.sv_search).setQuery("patel", false)
        val found = Reports.listScreenRows(screen)
        assertEquals(all.map { it.first }.filter { it.lowercase().contains("patel") }, found.map { it[0] })

        val sheet = Reports.excel(screen, "TOP 10 CUSTOMER SALES CONTRIBUTION")
        // The first five sheet rows are skipped as headers. Each amount cell must read as the
        // Double's own toString of the rounded total.
        assertEquals(all.map { listOf(it.first, it.second.toString()) }, sheet.drop(5))
        println("Sales view-all: ${rows.size} customers, search 'patel' $found, Excel ${sheet.size} rows")
    }

    @Test
    fun salesByProductShowsBothYearsGeographyCategoriesGroupsAndTopProducts() {
        val fragment = byProduct()
        assertEquals(listOf("PREVIOUS SALES", "CURRENT SALES", "GEOGRAPHY BASED SALES", "SALES BY TOP 10 PRODUCT CATEGORY",
            "SALES BY PRODUCT GROUPS", "SALES BY TOP 10 PRODUCTS"), fragment.mChartlistadapter.getListofCharts()!!.map { it.title })
        val current = Reports.lines("sales", Reports.yearStart, Reports.today)
        val previous = Reports.lines("sales", previousStart, Reports.yearStart.minusDays(1))
        // The previous and current cards are checked only for containing the formatted totals
        // among their texts.
        assertTrue(Host.texts(Host.card(fragment, fragment.mChartlistadapter, "PREVIOUS SALES")).contains(Reports.money(Reports.total(previous))))
        assertTrue(Host.texts(Host.card(fragment, fragment.mChartlistadapter, "CURRENT SALES")).contains(Reports.money(Reports.total(current))))

        val model = fragment.mSalesByProductModel!!.model
        // Geography and groups are compared with their full rankings, while categories are cut to
        // the top ten as the card's title says.
        assertEquals(Reports.ranking(current, "state"), model.geographyData.map { it.stateName to it.amount })
        assertEquals(Reports.ranking(current, "category").take(10), model.categoryData.map { it.category to it.amount })
        assertEquals(Reports.ranking(current, "group"), model.groupData.map { it.groups to it.amount })
        val rows = Reports.rows(Host.card(fragment, fragment.mChartlistadapter, "SALES BY TOP 10 PRODUCTS").findViewById(R.id.rv_list))
        // Each product row holds the name, the formatted amount and a "›" marker, for the top ten
        // items.
        assertEquals(Reports.ranking(current, "item").take(10).map { listOf(it.first, Reports.money(it.second), "›") }, rows)
        println("Sales by product, 101: states ${model.geographyData}, products $rows")
    }

    /** The detail screen's rows for an item's sales lines of a year: year, month, quantity and amount, April first. */
    private fun monthRows(lines: List<Map<String, Any?>>, year: String) =
        lines.groupBy { java.time.LocalDate.parse(it["date"] as String).month }.toSortedMap(compareBy { (it.value + 8) % 12 }).map { (month, list) ->
            listOf(year, month.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH),
                (Math.round(list.sumOf { it["quantity"] as Double } * 100) / 100.0).toString(), "₹ " + DecimalFormat("#,###.##").format(Reports.total(list)))
        }

    @Test
    fun aProductRowOpensThatItemsMonthlySalesWithSearchAndExcel() {
        val fragment = byProduct()
        val card = Host.card(fragment, fragment.mChartlistadapter, "SALES BY TOP 10 PRODUCTS")
        // The second-ranked item is taken, matching the row tapped at index 1 below.
        val item = Reports.ranking(Reports.lines("sales", Reports.yearStart, Reports.today), "item")[1].first
        Reports.tapRow(card.findViewById(R.id.rv_list), 1)
        val screen = Host.follow() as SalesbyProductDetailActivity
        Host.answered()
        // The title is the item name, a newline, a space and "Product Details".
        assertEquals("$item\n Product Details", screen.findViewById<TextView>(R.id.tv_title_sal).text.toString())

        // monthRows orders the months April first by sorting on (month value + 8) % 12. April (4)
        // gives 0 and March (3) gives 11. Quantities are rounded to two places and amounts
        // formatted as "₹ " with #,###.##.
        val expected = monthRows(Reports.lines("sales", Reports.yearStart, Reports.today) { it["item"] == item }, Reports.label(Reports.yearStart))
        assertEquals(expected, Reports.rows(screen.findViewById(R.id.rv)))

        val month = expected.first()[1]
        // Searching for the first row's month name in lowercase must leave just that month's rows.
        screen.findViewById<SearchView>(R.id.sv_search_rec).setQuery(month.lowercase(), false)
        assertEquals(expected.filter { it[1] == month }, Reports.rows(screen.findViewById(R.id.rv)))
        // A query that matches no month must show the tv_nodata view.
        screen.findViewById<SearchView>(R.id.sv_search_rec).setQuery("no such month", false)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_nodata).visibility)

        val sheet = Reports.excel(screen, item)
        // Only the month column of the exported rows is compared, after the five header rows.
        assertEquals(expected.map { it[1] }, sheet.drop(5).map { it[1] })
        println("Sales of $item: $expected; Excel ${sheet.size} rows")
    }

    @Test
    fun aProductRowOpensTheItemOfTheCompanyAndYearChosenInTheFilter() {
        val (home, fragment) = Reports.open<SalesbyProductFragment>("Sales", "Sales by Product")
        Host.waitUntil { fragment.mSalesByProductModel != null }
        val year = Reports.label(previousStart)
        // Switches the screen to company 102 first, then sets the year filter to the previous
        // year.
        Host.applyCompany(home, 102)
        Reports.filter(home, "Years", year)
        // Waits for both changes together, because the model can reload for the company before the
        // year is applied.
        Host.waitUntil { fragment.mCompanyID == 102 && fragment.mSalesByProductModel!!.model.years[0].currentYear == year }
        // Read straight from DataFiles because Reports.lines is fixed to company 101. The range is
        // the previous year, from its start to the day before the current year's start.
        val lines = DataFiles.rows("sales", 102).filter { it["date"] as String in previousStart.toString()..Reports.yearStart.minusDays(1).toString() }
        // The top item is taken, matching the first row tapped below.
        val item = Reports.ranking(lines, "item")[0].first
        Reports.tapRow(Host.card(fragment, fragment.mChartlistadapter, "SALES BY TOP 10 PRODUCTS").findViewById(R.id.rv_list), 0)
        val screen = Host.follow() as SalesbyProductDetailActivity
        Host.answered()
        val expected = monthRows(lines.filter { it["item"] == item }, year)
        // Guards against an empty expectation, which would match an empty screen and prove
        // nothing.
        assertTrue(expected.isNotEmpty())
        assertEquals(expected, Reports.rows(screen.findViewById(R.id.rv)))
        println("Sales of $item, company 102, $year: $expected")
    }
}
