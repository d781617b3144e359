/*
 * Drives the Sales by Period, Sales by Product and Stock Analysis screens through the filter
 * sheet, and checks each screen's model against totals worked out from the same data files. Each
 * test opens a report through the Reports helpers and waits until the fragment's model is set and
 * its chart list has its cards. It then applies filters with Reports.filter or Reports.filterItems
 * and waits again until the model shows the new choice before it compares anything. The app is
 * pointed at the server before every test, and Host.drain runs after each one.
 */
package app.sellador.`in`.reports

import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.dashboard.DataFiles
import app.sellador.`in`.reports.inventory.stockAnalysis.fragments.StockAnalysisFragment
import app.sellador.`in`.reports.sales.salesByPeriod.fragments.SalesbyPeriodragment
import app.sellador.`in`.reports.sales.salesByProduct.fragments.SalesbyProductFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The report filters through the filter sheet: two years at most, a quarter or month narrowing, a category or group narrowing. */
@RunWith(RobolectricTestRunner::class)
class ReportFilterTest {
    @After
    fun drain() = Host.drain()

    @Before
    fun setUp() = Host.pointAppAtServer()

    private val yearStart = Reports.yearStart
    /**
     * Turns a count of years back into the year label the screens use, the start year, a hyphen
     * and the next year, so label(0) is the current year and label(1) the one before.
     */
    private fun label(yearsBack: Long) = Reports.label(yearStart.minusYears(yearsBack))

    /**
     * Opens Sales by Period and blocks until the model is set and the adapter holds its five
     * cards, so callers always read a loaded screen.
     */
    private fun byPeriod() = Reports.open<SalesbyPeriodragment>("Sales", "Sales by Period").also { (_, f) ->
        Host.waitUntil { f.mSalesByPeriodModel != null && f.mChartlistadapter.itemCount == 5 }
    }

    @Test
    fun thePeriodReportComparesTwoYearsAtMost() {
        val (home, fragment) = byPeriod()
        // Taps one year back, then two back, then the current year, in that order. The third tap
        // is refused because two years are already chosen.
        val ticks = Reports.filterItems(home, "Years", label(1), label(2), label(0))
        // The sheet lists the years newest first, whatever order they were tapped in, and only the
        // two older ones are ticked.
        assertEquals(listOf(label(0) to false, label(1) to true, label(2) to true), ticks)
        // Applying is asynchronous, so the test waits for the newer of the two picked years to
        // become currentYear. The older one is then previousYear.
        Host.waitUntil { fragment.mSalesByPeriodModel!!.model.years[0].currentYear == label(1) }
        val model = fragment.mSalesByPeriodModel!!.model
        assertEquals(label(2), model.years[0].previousYear)
        // Each year runs from its start to the day before the next year's start, and yearWise
        // lists the older year first.
        val before = Reports.lines("sales", yearStart.minusYears(2), yearStart.minusYears(1).minusDays(1))
        val last = Reports.lines("sales", yearStart.minusYears(1), yearStart.minusDays(1))
        assertEquals(listOf(label(2) to Reports.total(before), label(1) to Reports.total(last)), model.yearWise.map { it.year to it.sales })
        println("Years ${label(1)} and ${label(2)} asked, ${label(0)} refused: ${model.yearWise}")
    }

    @Test
    fun aQuarterThenAMonthNarrowTheFigures() {
        val (home, fragment) = byPeriod()
        // Q2 covers months three to six after the year's start.
        Reports.filter(home, "Quarters", "Q2")
        Host.waitUntil { fragment.mSalesByPeriodModel!!.model.quarterWise.all { it.quarter == "Q2" } }
        var model = fragment.mSalesByPeriodModel!!.model
        // Q2's lines run from three months after yearStart to the day before the sixth month,
        // inclusive at both ends.
        val q2 = Reports.lines("sales", yearStart.plusMonths(3), yearStart.plusMonths(6).minusDays(1))
        assertEquals(Reports.total(q2), model.yearWise.last().sales, 0.001)
        // Only the current year's months are checked, and they must be exactly July, August and
        // September.
        assertEquals(listOf("July", "August", "September"), model.monthWise.filter { it.year == label(0) }.map { it.monthsName })
        // Top customers for Q2 are the ten largest totals of the Q2 lines, compared by name in
        // ranking order.
        assertEquals(Reports.ranking(q2, "customer").take(10).map { it.first }, model.customerWise.map { it.customer })

        // The month filter is added on top of the quarter already applied, and narrows the figures
        // to August.
        Reports.filter(home, "Months", "August")
        Host.waitUntil { fragment.mSalesByPeriodModel!!.model.monthWise.all { it.monthsName == "August" } }
        model = fragment.mSalesByPeriodModel!!.model
        val august = Reports.lines("sales", yearStart.plusMonths(4), yearStart.plusMonths(5).minusDays(1))
        assertEquals(Reports.total(august), model.yearWise.last().sales, 0.001)
        // Weekly sales summed over the current year must equal August's total. The tolerance is
        // 0.01 because many rounded weekly figures are added together.
        assertEquals(Reports.total(august), model.weekWise.filter { it.year == label(0) }.sumOf { it.sales }, 0.01)
        println("Q2 ${Reports.total(q2)}, August ${Reports.total(august)}: ${model.yearWise}")
    }

    @Test
    fun aCategoryOrAGroupNarrowsProductSalesAndStock() {
        val (home, sales) = Reports.open<SalesbyProductFragment>("Sales", "Sales by Product")
        Host.waitUntil { sales.mSalesByProductModel != null && sales.mChartlistadapter.itemCount == 6 }
        Reports.filter(home, "Categories", "Steel")
        Host.waitUntil { sales.mSalesByProductModel!!.model.categoryData.size == 1 }
        // Steel lines run from the year's start to today and keep only rows whose category is
        // Steel.
        val steel = Reports.lines("sales", yearStart, Reports.today) { it["category"] == "Steel" }
        assertEquals(Reports.total(steel), sales.mSalesByProductModel!!.model.cards[0].cYAmount, 0.001)
        val rows = Reports.rows(Host.card(sales, sales.mChartlistadapter, "SALES BY TOP 10 PRODUCTS").findViewById(R.id.rv_list))
        // The product rows are compared with the whole Steel ranking, with no cut to ten.
        assertEquals(Reports.ranking(steel, "item").map { it.first }, rows.map { it[0] })

        // The same home page switches to Stock Analysis through the drawer. The new fragment is
        // read from fl_container after the tap.
        Host.tapChild(home, "Inventory", "Stock Analysis")
        val stock = home.supportFragmentManager.findFragmentById(R.id.fl_container) as StockAnalysisFragment
        Host.waitUntil { stock.mStockAnalysisModel != null && stock.mChartlistadapter.itemCount == 5 }
        Reports.filter(home, "Groups", "Structural")
        Host.waitUntil { stock.mStockAnalysisModel!!.model.stockGroup.size == 1 }
        // Stock rows carry no date, so the expected figures filter only by group. StockValue is
        // the sum of their values, and StockItem must hold the same names in any order.
        val structural = DataFiles.rows("stock", 101).filter { it["group"] == "Structural" }
        assertEquals(structural.sumOf { it["value"] as Double }, stock.mStockAnalysisModel!!.model.StockValue, 0.001)
        assertEquals(structural.map { it["name"] }.toSet(), stock.mStockAnalysisModel!!.model.StockItem.map { it.NAME }.toSet())
        println("Steel sales ${Reports.total(steel)}: $rows; Structural stock ${stock.mStockAnalysisModel!!.model.StockValue}")
    }
}
