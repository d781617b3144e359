/*
 * Tests the rules behind the CEO and CFO cards without the UI: it logs in over HTTP, posts the
 * dashboard requests itself, parses the JSON with Gson into the app's models and passes those
 * models to the app's parsing classes. Indexes into parsedata() follow the card order the other
 * dashboard tests assert, so 1 is the ratio card, 3 is INCOME and 6 is ACCOUNT PAYABLES. The last
 * test also opens the real screen for company 103 and checks that each of its 14 card holders can
 * be bound.
 */
package app.sellador.`in`.dashboard

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.charts.models.ChartWithValueModel
import app.sellador.`in`.charts.models.RevenueModel
import app.sellador.`in`.charts.models.ValueOnlyCardModel
import app.sellador.`in`.dashboard.ceodashboard.fragments.CeoDashboardParsing
import app.sellador.`in`.dashboard.ceodashboard.fragments.CeoFragment
import app.sellador.`in`.dashboard.ceodashboard.models.CeoDashboardModel
import app.sellador.`in`.dashboard.cfodashboard.fragments.CfoDashboardParsing
import app.sellador.`in`.dashboard.cfodashboard.models.CfoDashboardModel
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.retrofit.ApiRequestParams
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The rules the CEO and CFO cards rest on: the stand-in's growth and ratio signs for the data of companies 101
 * (growing), 102 (shrinking, below its ratio targets) and 103 (new this year: no previous year, no targets, no open
 * payables), as the app's parsing turns them into cards, and the error answers.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardRulesTest {
    /**
     * Runs after each test, so pending work does not reach the next test.
     */
    @After
    fun drain() = Host.drain()

    private val app get() = RuntimeEnvironment.getApplication()

    /** Ana's token, from her login over HTTP as the app's login screen sends it. */
    private val token: String by lazy {
        // Because the token is lazy, login runs once per test instance, and JUnit creates a new
        // instance for each test.
        Gson().fromJson(String(DataFiles.post(Host.server.apiUrl, "loginUser",
            mapOf(ApiRequestParams.USERNAME to "ana.rao@example.com", ApiRequestParams.PASSWORD to "Ledger@2026"))),
            LoginModel::class.java).model.token
    }

    /**
     * Sends CompanyId with the bearer token, and the JSON answer is read into the same model class
     * the app uses.
     */
    private fun ceo(companyId: Int): CeoDashboardModel = Gson().fromJson(
        String(DataFiles.post(Host.server.apiUrl, "ceodashboard", mapOf("CompanyId" to companyId), token)), CeoDashboardModel::class.java)

    private fun cfo(companyId: Int): CfoDashboardModel = Gson().fromJson(
        String(DataFiles.post(Host.server.apiUrl, "cfodashboard", mapOf("CompanyId" to companyId), token)), CfoDashboardModel::class.java)

    @Test
    fun growthIsSignedByTheServerAndShownUnsignedWithItsDirection() {
        val grown = ceo(101).model.cards.first { it.cardName == "Revenue" }
        val shrunk = ceo(102).model.cards.first { it.cardName == "Revenue" }
        val sales1 = DataFiles.total("sales", 101, DataFiles.yearStart, DataFiles.today)
        val before1 = DataFiles.total("sales", 101, DataFiles.yearStart.minusYears(1), DataFiles.today.minusYears(1))
        // Growth is the percentage change against the same span of last year. For example, 120
        // this year against 100 last year gives 20.
        assertEquals((sales1 - before1) / before1 * 100, grown.growth, 0.01)
        assertTrue(grown.growth > 0)
        assertTrue(shrunk.growth < 0)

        val income2 = CeoDashboardParsing(app, ceo(102)).parsedata()[3].chartValues as ChartWithValueModel
        val card2 = ceo(102).model.cards.first { it.cardName == "Income" }
        assertTrue(card2.growth < 0)
        // The server sends a signed growth, while the card shows it unsigned, so -12.5 is shown as
        // "12.5%" and the direction is carried by isNegative.
        assertEquals("${-card2.growth}%", income2.valuelist[0].rightvalue)
        assertTrue(income2.valuelist[0].isNegative)
        val income1 = CeoDashboardParsing(app, ceo(101)).parsedata()[3].chartValues as ChartWithValueModel
        assertFalse(income1.valuelist[0].isNegative)
    }

    @Test
    fun ratiosBelowTheirTargetAreFlagged() {
        val above = CeoDashboardParsing(app, ceo(101)).parsedata()[1].chartValues as ValueOnlyCardModel
        val below = CeoDashboardParsing(app, ceo(102)).parsedata()[1].chartValues as ValueOnlyCardModel
        // Both values on the ratio card, current and quick, are compared with targets, and neither
        // is flagged for company 101.
        assertEquals(listOf(false, false), above.valuelist.map { it.isNegative })
        assertEquals(listOf(true, true), below.valuelist.map { it.isNegative })
        // The right-hand value is the target, written as a ratio, for example "2:1".
        assertEquals(listOf("2:1", "2.5:1"), listOf(above.valuelist[0].rightvalue, below.valuelist[0].rightvalue))

        val cfo2 = cfo(102).model
        val debt = DataFiles.balanceToday(102, "Secured Loans", "Unsecured Loans", "Bank OD A/c")
        val equity = DataFiles.balanceToday(102, "Capital Account", "Reserves & Surplus")
        // The server rounds debt over equity to two decimals, so the same rounding here allows an
        // exact match.
        assertEquals(Math.round(debt / equity * 100) / 100.0, cfo2.cards.first { it.cardName == "DebttoEquity" }.cYAmount, 0.0)
        assertEquals(8, CfoDashboardParsing(app, cfo(102)).parsedata().size)
    }

    @Test
    fun aCompanyWithNoPreviousYearNoTargetsAndNoOpenPayablesStillGetsEveryCard() {
        val model = ceo(103)
        // Company 103 has no targets and no open payables.
        assertTrue(model.model.targetValues.isEmpty())
        assertTrue(model.model.aPChartData.isEmpty())
        // With no previous year, every previous-month figure is zero. The months run April to
        // March, in financial-year order.
        assertTrue(model.model.monthlySales.all { it.previousMonthSales == 0.0 })
        assertEquals(listOf("April", "May", "June", "July", "August", "September", "October", "November", "December",
            "January", "February", "March"), model.model.monthlySales.map { it.monthsName })
        val cards = CeoDashboardParsing(app, model).parsedata()
        // With no target, the revenue card's target is "0.0".
        assertEquals("0.0", (cards[0].chartValues as RevenueModel).target)
        val income = cards[3].chartValues as ChartWithValueModel
        // No previous year to compare with: growth 0, which the cards show as not up.
        assertEquals("0.0%", income.valuelist[0].rightvalue)
        // Zero growth is flagged like a fall, because it is not above zero.
        assertTrue(income.valuelist[0].isNegative)
        // With no open payables, the payables pie has no values, and parsing must still produce
        // the card.
        assertTrue(((cards[6].chartValues as ChartWithValueModel).data as PieChartValuesModel).chartYValues.isEmpty())
        // Without targets both CFO ratios compare against 0:1.
        val ratios = CfoDashboardParsing(app, cfo(103)).parsedata()[1].chartValues as ValueOnlyCardModel
        // With no targets, each CFO ratio's target is shown as "0:1".
        assertEquals(listOf("0:1", "0:1"), ratios.valuelist.map { it.rightvalue })

        // And on the screen: every card of company 103 is drawn.
        Host.pointAppAtServer()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Host.signedInHome()
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fl_container) as CeoFragment
        Host.waitUntil { fragment.mChartlistadapter.itemCount == 14 }
        Host.applyCompany(home, 103)
        val sales3 = DataFiles.total("sales", 103, DataFiles.yearStart, DataFiles.today)
        // Waits until the cards hold company 103's rounded sales, so the 14 cards checked below
        // are its own and not those of the company from sign-in.
        Host.waitUntil { fragment.mCompanyID == 103 && fragment.mChartlistadapter.itemCount == 14 && fragment.mCeoDashboardModel!!.model.cards[0].cYAmount == Math.round(sales3 * 100) / 100.0 }
        val rv = fragment.view!!.findViewById<RecyclerView>(R.id.rv_chart)
        (0 until 14).forEach { position ->
            rv.scrollToPosition(position)
            Host.pass(Duration.ofMillis(100))
            // Each position is scrolled into view first, because only attached holders can be
            // found. The !! throws if a holder was never bound for that position.
            assertTrue(rv.findViewHolderForAdapterPosition(position)!!.itemView.visibility == View.VISIBLE)
        }
    }
}
