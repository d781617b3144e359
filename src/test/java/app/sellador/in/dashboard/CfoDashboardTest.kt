/*
 * Checks the CFO dashboard under Robolectric: each test signs in, opens the CFO page from the
 * drawer, switches to a company and compares the ratio cards and exports with values computed from
 * DataFiles. openCfo must finish before any card is read, because it waits first for the 8 cards
 * of the starting company and then for the chosen company's rounded sales. Expected ratios are
 * rounded with r2, the same two-decimal rounding the checked values carry, so most comparisons are
 * exact string matches.
 */
package app.sellador.`in`.dashboard

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.dashboard.cfodashboard.fragments.CfoFragment
import org.apache.pdfbox.pdmodel.PDDocument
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

/** The CFO dashboard of company 102 and its exports, opened from HomePage as its drawer menu does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CfoDashboardTest {
    /**
     * Runs after each test, so pending work does not leak into the next test.
     */
    @After
    fun drain() = Host.drain()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Before each test, the app is pointed at the working test server.
        Host.pointAppAtServer()
        Host.publicFolders()
    }

    /** Signs Ana in through the app, opens the CFO dashboard from the drawer and applies the company in the filter sheet. */
    private fun openCfo(companyId: Int): Pair<HomePage, CfoFragment> {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Host.signedInHome()
        Host.tapChild(home, "Dashboard", "CFO Dashboard")
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fl_container) as CfoFragment
        // The first load is awaited before the filter is applied, so the later wait cannot be
        // satisfied by this first load.
        Host.waitUntil { fragment.mChartlistadapter.itemCount == 8 }
        Host.applyCompany(home, companyId)
        val sales = r2(DataFiles.total("sales", companyId, DataFiles.yearStart, DataFiles.today))
        // The amount is compared with exact equality, which holds only because both sides are
        // rounded to two decimals in the same way.
        Host.waitUntil { fragment.mCompanyID == companyId && fragment.mChartlistadapter.itemCount == 8 && fragment.mCfoDashboardModel!!.model.cards[0].cYAmount == sales }
        Host.pass(Duration.ofMillis(300))
        return home to fragment
    }

    private fun card(fragment: CfoFragment, title: String) = Host.card(fragment, fragment.mChartlistadapter, title)

    /**
     * Rounds half up to two decimals, for example 2.345 gives 234.5, then 235, then 2.35.
     */
    private fun r2(value: Double) = Math.round(value * 100) / 100.0

    /** Company 102's OPEX ratio this year: indirect expenses over sales, per cent. */
    private fun opexRatio(): Double {
        // Only rows in the Indirect Expenses group count, and dates are compared as ISO strings
        // from the start of the year to today inclusive.
        val indirect = DataFiles.rows("expenses", 102).filter {
            it["group"] == "Indirect Expenses" && it["date"] as String in DataFiles.yearStart.toString()..DataFiles.today.toString()
        }.sumOf { it["amount"] as Double }
        // For example, indirect expenses of 25000 on sales of 200000 give 12.5.
        return r2(indirect / DataFiles.total("sales", 102, DataFiles.yearStart, DataFiles.today) * 100)
    }

    @Test
    fun theDashboardShowsItsRatiosFromTheCompanysBooks() {
        val (_, fragment) = openCfo(102)
        assertEquals(listOf("TOTAL SALES (YTD)", "CURRENT & QUICK RATIO", "PROFIT & LOSS", "RETURN-ON-EQUITY", "DEBT-TO-EQUITY",
            "OPEX RATIO", "GROSS PROFIT MARGIN", "NET PROFIT MARGIN"), fragment.mChartlistadapter.getListofCharts()!!.map { it.title })

        val debt = DataFiles.balanceToday(102, "Secured Loans", "Unsecured Loans", "Bank OD A/c")
        val equity = DataFiles.balanceToday(102, "Capital Account", "Reserves & Surplus")
        val debtToEquity = card(fragment, "DEBT-TO-EQUITY")
        // Debt is secured loans, unsecured loans and bank overdraft, and equity is capital plus
        // reserves. For example, 500000 over 250000 is shown as "2.0 : 1", because r2 returns a
        // Double.
        assertEquals("${r2(debt / equity)} : 1", debtToEquity.findViewById<TextView>(R.id.tv_chart_label).text.toString())

        val opex = opexRatio()
        val opexCard = card(fragment, "OPEX RATIO")
        // The label repeats the ratio as a fraction: 12.5 becomes "12.5% (Ratio : 0.13 : 1)",
        // because 0.125 is formatted to two places.
        assertEquals("$opex% (Ratio : ${String.format("%.2f", opex.toFloat() / 100f)} : 1)",
            opexCard.findViewById<TextView>(R.id.tv_chart_label).text.toString())

        // Current assets are cash, bank and loans and advances balances, plus open receivable
        // bills and stock value. Current liabilities are open payables, duties, provisions and
        // bank overdraft.
        val assets = DataFiles.balanceToday(102, "Cash-in-Hand", "Bank Accounts", "Loans & Advances (Asset)") +
            DataFiles.openBills(102, "receivable").sumOf { it["amount"] as Double } + DataFiles.stockValue(102)
        val liabilities = DataFiles.openBills(102, "payable").sumOf { it["amount"] as Double } +
            DataFiles.balanceToday(102, "Duties & Taxes", "Provisions", "Bank OD A/c")
        val ratios = Host.texts(card(fragment, "CURRENT & QUICK RATIO"))
        assertTrue(ratios.toString(), ratios.contains("${r2(assets / liabilities)}:1"))
        // The quick ratio drops stock from the assets. For example, assets 300, stock 100 and
        // liabilities 150 give "2.0:1" for the current ratio and "1.33:1" for the quick ratio.
        assertTrue(ratios.toString(), ratios.contains("${r2((assets - DataFiles.stockValue(102)) / liabilities)}:1"))
        assertTrue(ratios.toString(), ratios.contains("Target:2.5 or higher"))
        println("CFO dashboard, company 102: debt/equity ${r2(debt / equity)}, OPEX $opex%, ratios card $ratios")
    }

    @Test
    fun excelOfACardAndPdfOfTheDashboardAreSavedAndShared() {
        val (home, fragment) = openCfo(102)
        val xlsx = Host.download("CFO_OPEX_RATIO" + Host.stamp() + ".xlsx").apply { delete() }
        card(fragment, "OPEX RATIO").findViewById<View>(R.id.iv_excel).performClick()
        assertEquals(Intent.ACTION_SEND, Host.chooser().action)
        Host.waitUntil { xlsx.length() > 0 }
        XSSFWorkbook(xlsx).use { book ->
            val sheet = book.getSheetAt(0)
            // The row is found by its label rather than its position, and first throws if the
            // workbook has no such row.
            val row = (0..sheet.lastRowNum).mapNotNull { sheet.getRow(it) }.first { it.getCell(0)?.toString() == "OPEX ratio %" }
            assertEquals(opexRatio(), row.getCell(1).numericCellValue, 0.001)
            // The export also carries quarterly rows, and the check requires a row labelled Q4.
            assertTrue((0..sheet.lastRowNum).any { sheet.getRow(it)?.getCell(0)?.toString() == "Q4" })
        }

        val pdf = Host.download("CFO" + Host.stamp() + ".pdf").apply { delete() }
        home.findViewById<View>(R.id.iv_pdf).performClick()
        assertEquals("application/pdf", Host.chooser().type)
        // Only the dashboard name is checked in the PDF text.
        PDDocument.load(pdf).use { assertTrue(PDFTextStripper().getText(it).contains("CFO Dashboard")) }
        println("CFO exports: ${xlsx.name} ${xlsx.length()} bytes, ${pdf.name} ${pdf.length()} bytes")
    }
}
