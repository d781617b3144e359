/*
 * Checks the Expense report of company 101 in the Finance group: its total card, its sub-group
 * list, the filters that narrow both, a sub-group's monthly detail with Excel export, and the
 * sub-group view-all with search. Expected figures come from the expenses data file. within cuts
 * them by date and group, and total sums and rounds them with FinanceScreens.r2. openExpense waits
 * until the first card shows this year's total. filter opens the sheet, picks the company row
 * first, then each master filter and its item in turn, and applies them.
 */
package app.sellador.`in`.reports.finance

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.dashboard.DataFiles
import app.sellador.`in`.fragments.BottomSheetFragment
import app.sellador.`in`.reports.Reports
import app.sellador.`in`.reports.finance.ExpenseReport.fragments.ExpensebyGroupViewAllActivity
import app.sellador.`in`.reports.finance.FinanceScreens.rows
import app.sellador.`in`.reports.finance.FinanceScreens.rupees
import app.sellador.`in`.reports.finance.fragments.ExpenseFragment
import app.sellador.`in`.reports.finance.productdetail.ExpenseDetailFinace
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.text.DecimalFormat
import java.time.LocalDate
import kotlin.math.abs

/** The expense analysis of company 101 from the drawer's Finance group, its filters, sub-group detail and view-all. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExpenseReportTest {
    @After
    fun drain() = Host.drain()

    @Before
    fun setUp() {
        Host.pointAppAtServer()
        Host.publicFolders()
    }

    /**
     * Every expected figure in this class is cut from this list of company 101's expense rows.
     */
    private val expenses = DataFiles.rows("expenses", 101)

    /**
     * Dates are compared as ISO strings, which sort in calendar order. Both ends are inclusive,
     * and a null group keeps every group.
     */
    private fun within(from: LocalDate, to: LocalDate, group: String? = null) =
        expenses.filter { it["date"] as String in from.toString()..to.toString() && (group == null || it["group"] == group) }

    /**
     * Rounded by the same r2 helper the finance checks use, so card amounts can be compared with
     * ==.
     */
    private fun total(rows: List<Map<String, Any?>>) = FinanceScreens.r2(rows.sumOf { it["amount"] as Double })

    private fun openExpense(): Pair<HomePage, ExpenseFragment> {
        // This year's total runs from the year's start to today.
        val year = total(within(DataFiles.yearStart, DataFiles.today))
        return FinanceScreens.open<ExpenseFragment>("Expense", 101, { it.mChartlistadapter }) {
            // Waits for all eight cards and for the first card's current amount to equal that
            // total exactly, as a Double.
            it.mChartlistadapter.itemCount == 8 && it.mObject?.model?.cards?.getOrNull(0)?.cYAmount == year
        }
    }

    /** The total expense card: this period, the same days a year before, and the change without its sign. */
    private fun expenseCard(fragment: ExpenseFragment): List<String> =
        Host.card(fragment, fragment.mChartlistadapter, "Total Expense").let { c ->
            listOf(R.id.tv_left_value, R.id.tv_message, R.id.tv_right_value).map { c.findViewById<TextView>(it).text.toString() }
        }

    /**
     * Builds the three texts expenseCard reads, in order: current total, the total a year before,
     * and growth without its sign. Growth is (cy − py) / |py| × 100, rounded by r2, and 0 when py
     * is 0 to avoid dividing by zero. For example, cy 1500 and py 1200 give "25.0%", and cy 900
     * and py 1200 give −25.0, also shown as "25.0%".
     */
    private fun expected(current: List<Map<String, Any?>>, previous: List<Map<String, Any?>>): List<String> {
        val cy = total(current)
        val py = total(previous)
        val growth = if (py == 0.0) 0.0 else FinanceScreens.r2((cy - py) / abs(py) * 100)
        return listOf(rupees(cy, "₹ "), rupees(py, "₹ "), "${abs(growth).toFloat()}%")
    }

    /**
     * Groups rows by subGroup, sorts them largest total first, and pairs each name with "Amount: "
     * plus rupees in its default form.
     */
    private fun subGroups(rows: List<Map<String, Any?>>) = rows.groupBy { it["subGroup"] as String }
        .map { (name, list) -> name to total(list) }.sortedByDescending { it.second }.map { it.first to "Amount: " + rupees(it.second) }

    /** Picks items in the filter sheet (a master filter, then its item), the company first, and applies them. */
    private fun filter(home: HomePage, picks: List<Pair<String, String>>) {
        Host.tap(home, R.id.iv_filter)
        Host.settle()
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().last().requireView()
        // Finds the row in a list by its tv_itemName text, clicks the given parent view and
        // settles. first() throws if no row carries the label.
        val pick = { list: Int, parent: Int, label: String ->
            check(Host.rows(sheet.findViewById(list)).first { it.findViewById<TextView>(R.id.tv_itemName).text == label }
                .findViewById<View>(parent).performClick())
            Host.settle(100)
        }
        // The company row is picked in the item list the sheet opens with, before any master
        // filter is chosen.
        pick(R.id.rv_filter_items, R.id.cl_filter_parent, "Rao Traders Pvt Ltd")
        picks.forEach { (master, item) ->
            pick(R.id.rv_filterName, R.id.cl_filter_master_parent, master)
            pick(R.id.rv_filter_items, R.id.cl_filter_parent, item)
        }
        check(sheet.findViewById<View>(R.id.tv_apply).performClick())
        Host.settle()
        Host.answered()
    }

    @Test
    fun theReportShowsTheYearsExpenseAndFollowsTheFilters() {
        val (home, fragment) = openExpense()
        val day = DataFiles.today
        val start = DataFiles.yearStart
        assertEquals(listOf("Total Expense"), fragment.mChartlistadapter.getListofCharts()!!.take(1).map { it.title })
        // The card compares this year to date with the same days one year earlier, not the whole
        // previous year.
        assertEquals(expected(within(start, day), within(start.minusYears(1), day.minusYears(1))), expenseCard(fragment))
        assertEquals(subGroups(within(start, day)), rows(Host.card(fragment, fragment.mChartlistadapter, "EXPENSE SUB GROUPS")))

        // The third quarter (October to December, to date) of the indirect expenses.
        val q3 = start.plusMonths(6)
        // Quarter and group are applied together in one sheet, and the expected lines run from
        // Q3's start to today.
        filter(home, listOf("Quarters" to "Q3", "Groups" to "Indirect Expenses"))
        val indirect = total(within(q3, day, "Indirect Expenses"))
        // Applying is asynchronous, so the test waits until the card shows the narrowed total.
        Host.waitUntil { fragment.mObject!!.model.cards[0].cYAmount == indirect }
        // The previous-year figure uses the same group and the same dates shifted back a year.
        assertEquals(expected(within(q3, day, "Indirect Expenses"), within(q3.minusYears(1), day.minusYears(1), "Indirect Expenses")),
            expenseCard(fragment))
        assertEquals(subGroups(within(q3, day, "Indirect Expenses")), rows(Host.card(fragment, fragment.mChartlistadapter, "EXPENSE SUB GROUPS")))

        // The whole of the year before, against the one before it.
        val last = start.minusYears(1)
        // The year item's label is the start year, a hyphen and the next year.
        filter(home, listOf("Years" to "${last.year}-${last.year + 1}"))
        Host.waitUntil { fragment.mObject!!.model.years[0].currentYear == "${last.year}-${last.year + 1}" }
        // The quarter and group chosen before still hold.
        val lastQ3 = last.plusMonths(6)
        // In a past year the quarter is no longer cut at today, so both sides cover the full three
        // months of Q3.
        assertEquals(expected(within(lastQ3, lastQ3.plusMonths(3).minusDays(1), "Indirect Expenses"),
            within(lastQ3.minusYears(1), lastQ3.minusYears(1).plusMonths(3).minusDays(1), "Indirect Expenses")), expenseCard(fragment))
        println("Expense of 101: ${expenseCard(fragment)} for ${last.year}-${last.year + 1}; Q3 indirect $indirect")
    }

    @Test
    fun aSubGroupsRowOpensItsMonthsWithExcelAndTheListHasAViewAll() {
        val (_, fragment) = openExpense()
        val list = Host.card(fragment, fragment.mChartlistadapter, "EXPENSE SUB GROUPS")
        // The largest sub-group of the year, whose row is found by its header text.
        val (name, _) = subGroups(within(DataFiles.yearStart, DataFiles.today)).first()
        FinanceScreens.rowViews(list).first { it.findViewById<TextView>(R.id.tv_header_list).text == name }.performClick()
        val detail = Host.follow() as ExpenseDetailFinace
        // The detail screen loads its list asynchronously, so the test waits for expenselist to be
        // set.
        Host.waitUntil { detail.expenselist != null }
        // groupBy keeps the order in which months first appear in the data, and the screen's rows
        // must follow that order.
        val mine = within(DataFiles.yearStart, DataFiles.today).filter { it["subGroup"] == name }
            .groupBy { LocalDate.parse(it["date"] as String).month }
        val shown = Host.rows(detail.findViewById<RecyclerView>(R.id.rv_receivables))
        assertEquals(mine.keys.map { it.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH) },
            shown.map { it.findViewById<TextView>(R.id.tv_month).text.toString() })
        // Each month's amount is formatted as "₹ " with #,###.##, from the r2-rounded total.
        assertEquals(mine.values.map { "₹ " + DecimalFormat("#,###.##").format(total(it)) },
            shown.map { it.findViewById<TextView>(R.id.tv_amount).text.toString() })

        // The old file is deleted first, so a non-zero length can only come from this export.
        val xlsx = FinanceScreens.download(name).apply { delete() }
        Host.tap(detail, R.id.iv_excel)
        Host.chooser()
        Host.waitUntil { xlsx.length() > 0 }
        XSSFWorkbook(xlsx).use { book ->
            val sheet = book.getSheetAt(0)
            // Finds the first row whose first cell reads "Total". Its fourth cell, at index 3,
            // must hold the sum of the monthly totals.
            val row = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it) }.first { it.getCell(0)?.toString() == "Total" }
            assertEquals(mine.values.sumOf { total(it) }, row.getCell(3).numericCellValue, 0.01)
        }
        println("$name by month: ${shown.map { Host.texts(it) }}; sheet ${xlsx.name}")
    }

    @Test
    fun theSubGroupViewAllListsEverySubGroupAndSearchesThem() {
        val (_, fragment) = openExpense()
        check(Host.card(fragment, fragment.mChartlistadapter, "EXPENSE SUB GROUPS").findViewById<View>(R.id.iv_view).performClick())
        val all = Host.follow() as ExpensebyGroupViewAllActivity
        Host.answered()
        // View-all rows are the sub-group name and its "Amount: " text, in the same order as the
        // card.
        val expected = subGroups(within(DataFiles.yearStart, DataFiles.today)).map { listOf(it.first, it.second) }
        assertEquals("EXPENSE SUB GROUPS", all.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(expected, Reports.listScreenRows(all))

        // Search is checked as case-insensitive on the sub-group name.
        all.findViewById<SearchView>(R.id.sv_search).setQuery("sal", false)
        assertEquals(expected.filter { it[0].contains("sal", ignoreCase = true) }, Reports.listScreenRows(all))
        println("Expense sub-groups view-all of 101: $expected")
    }

    @Test
    fun aMonthAndAGroupTogetherGiveThatMonthsExpenseOfTheGroup() {
        val (home, fragment) = openExpense()
        // The expected lines run from the first day of today's month to today.
        val december = DataFiles.today.withDayOfMonth(1)
        // Month and group go in one sheet, after the company pick.
        filter(home, listOf("Months" to "December", "Groups" to "Indirect Expenses"))
        val indirect = within(december, DataFiles.today, "Indirect Expenses")
        Host.waitUntil { fragment.mObject!!.model.cards[0].cYAmount == total(indirect) }
        // The sub-group card must list only that month's rows of the group, largest first.
        assertEquals(subGroups(indirect), rows(Host.card(fragment, fragment.mChartlistadapter, "EXPENSE SUB GROUPS")))
        println("December's indirect expenses of 101: ${total(indirect)}")
    }
}
