/*
 * Runs the chatbot screen end to end under Robolectric: picking a company, the main-menu chips,
 * each card kind, chart switching, filter buttons, blank, offline and unanswered messages.
 * Expected figures are worked out from DataFiles rows and run through IndianLargeValueFormatter,
 * so the checks follow the data instead of fixed numbers. The helpers fmt, growth and sum show how
 * a card or chart is expected to present a value. Host.pointAppAtServer runs before each test and
 * Host.drain after it.
 */
package app.sellador.`in`.chatbot

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.ChatBotActivity
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.dashboard.DataFiles
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.LineDataSet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import kotlin.math.abs
import kotlin.math.roundToLong

/** The assistant opened from HomePage picks its company, answers typed questions, refreshes cards. */
@RunWith(RobolectricTestRunner::class)
class ChatBotTest {
    @Before
    fun pointAtServer() = Host.pointAppAtServer()

    @After
    fun drain() = Host.drain()

    /**
     * Reference dates the expected figures are computed from; monthStart is the first day of
     * today's month.
     */
    private val today = Chat.today
    private val monthStart = Chat.monthStart
    private val yearStart = DataFiles.yearStart

    /**
     * Any non-empty prefix shows the current currency symbol, so 'yes', 'df' and 'd' all format
     * alike.
     */
    private fun fmt(prefix: String, value: Double) = IndianLargeValueFormatter(prefix).getFormattedValue(value.toFloat())

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Full English month name, a space, then the year.
     */
    private fun monthLabel(d: LocalDate) = d.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + d.year

    /**
     * Growth as an absolute percentage rounded to two decimals. For current 120 and base 100: 20 /
     * 100 * 100 * 100 = 2000, rounded, then / 100.0 gives 20.0. Current 80 also gives 20.0,
     * because the outer abs drops the sign.
     */
    private fun growth(current: Double, base: Double) = abs(((current - base) / abs(base) * 100 * 100).roundToLong() / 100.0)

    /** The sum of a chart's first (or given) data set. */
    private fun sum(data: ChartData<*>, set: Int = 0): Double {
        // Sums y over every entry of one data set. In the bar charts set 1 holds the comparison
        // series.
        val s = data.dataSets[set]
        return (0 until s.entryCount).sumOf { s.getEntryForIndex(it).y.toDouble() }
    }

    @Test
    fun severalCompaniesAreGreetedThenTheSheetPicksOneAndTheMainMenuComes() {
        val chat = Chat.open(Host.signedInHome())
        // Only the greeting is shown until the engine reports ready and three seconds pass.
        assertEquals(listOf(Chat.greeting("Ana")), Chat.messages(chat))
        Chat.engineReady()
        Host.pass(java.time.Duration.ofSeconds(3))
        Host.waitUntil { Chat.sheet(chat) != null }
        // Both prompts are spoken in order before the sheet appears.
        assertEquals(listOf(Chat.greeting("Ana"), "Please select a company."), Chat.spoken())
        val names = Host.rows(Chat.sheet(chat)!!.findViewById(R.id.rv_filter_items)).map { text(it, R.id.tv_itemName) }
        // The sheet lists the signed-in user's companies in this order.
        assertEquals(listOf("Rao Traders Pvt Ltd", "Rao Exports LLP", "Shakti Foods Ltd"), names)

        Chat.pick(chat, "Rao Exports LLP")
        // The chosen company's name appears in the screen header as well as in the label row.
        assertEquals("Rao Exports LLP", text(chat.window.decorView, R.id.tv_company_name))
        assertEquals("You selected Rao Exports LLP", text(Chat.row(chat, ChatBotEnum.CompanyLabelView), R.id.tv_company_name))
        // Picking a company sends 'main menu', whose answer brings the menu message and its six
        // chips.
        assertEquals("main menu", Host.server.bot.heard.last())
        val menu = "Hi Ana, what would you like to know about Rao Exports LLP?"
        assertEquals(menu, Chat.messages(chat).last())
        assertEquals(listOf("Sales", "Purchase", "Receivables", "Payables", "Stock", "Expense"),
            Chat.chips(Chat.row(chat, ChatBotEnum.SugesstionChip)).map { it.text.toString() })
        assertEquals(menu, Chat.spoken().last())
        println("Assistant: spoke ${Chat.spoken()}; shows ${Chat.messages(chat)}")

        // The filter icon opens the sheet again; another company starts the conversation anew.
        Host.tap(chat, R.id.iv_filter)
        Host.waitUntil { Chat.sheet(chat) != null }
        Chat.pick(chat, "Shakti Foods Ltd")
        // A new pick clears the old conversation: only the label row, the menu message and its
        // chips remain.
        assertEquals(listOf(ChatBotEnum.CompanyLabelView, ChatBotEnum.Receiver, ChatBotEnum.SugesstionChip).map { it.ordinal },
            Chat.items(chat).map { it.messageType })
        assertEquals("Hi Ana, what would you like to know about Shakti Foods Ltd?", Chat.messages(chat).single())
    }

    @Test
    fun aRotationWhileTheSheetIsShownClosesItAndTheNewScreenAsksAgain() {
        Chat.open(Host.signedInHome())
        Chat.engineReady()
        Host.pass(java.time.Duration.ofSeconds(3))
        // The screen is read through Host.started, since recreate swaps the activity instance that
        // Host.started returns.
        Host.waitUntil { Chat.sheet(Host.started.get() as ChatBotActivity) != null }
        Host.started.recreate()
        val chat = Host.started.get() as ChatBotActivity
        Host.settle(100)
        // The recreated screen has no sheet. It has to get the engine ready and wait again before
        // it asks.
        assertNull(Chat.sheet(chat))
        Chat.engineReady()
        Host.pass(java.time.Duration.ofSeconds(3))
        Host.waitUntil { Chat.sheet(chat) != null }
        Chat.pick(chat, "Rao Exports LLP")
        assertEquals("Rao Exports LLP", text(chat.window.decorView, R.id.tv_company_name))
    }

    @Test
    fun theOnlyCompanyIsChosenByItself() {
        // The guest session has one company, so no sheet appears and the menu comes without a
        // pick.
        Host.tap(Host.openChoice(), R.id.tv_continue_Guest_user)
        val chat = Chat.open(Host.loaded(Host.follow()) as HomePage)
        Chat.engineReady()
        // With no pick to wait for, the menu request is answered soon after the engine is ready.
        Host.answered()
        Host.settle(100)
        assertNull(Chat.sheet(chat))
        assertEquals("Demo Retail Co", text(chat.window.decorView, R.id.tv_company_name))
        assertEquals("You selected Demo Retail Co", text(Chat.row(chat, ChatBotEnum.CompanyLabelView), R.id.tv_company_name))
        assertEquals(listOf(Chat.greeting("Guest"), "Hi Guest, what would you like to know about Demo Retail Co?"), Chat.messages(chat))
        assertEquals(Chat.greeting("Guest"), Chat.spoken().first())
    }

    @Test
    fun chipsLeadToTheAnswerAndItsCard() {
        val chat = Chat.withCompany("Rao Exports LLP")
        // A topic chip is sent lower-cased, so 'Purchase' is heard as 'purchase'.
        Chat.chips(Chat.row(chat, ChatBotEnum.SugesstionChip)).first { it.text == "Purchase" }.performClick()
        Host.answered()
        assertEquals("purchase", Host.server.bot.heard.last())
        assertEquals(listOf("Purchase", "Purchase of Rao Exports LLP for which period?"), Chat.messages(chat).takeLast(2))
        // A period chip is sent joined to the topic chosen before it, so 'This month' goes out as
        // 'purchase this month'.
        Chat.chips(Chat.row(chat, ChatBotEnum.SugesstionChip)).first { it.text == "This month" }.performClick()
        Host.answered()
        assertEquals("purchase this month", Host.server.bot.heard.last())

        // Id 102 goes with the company picked in this test; the default pick in the other tests
        // uses 101.
        val purchase = DataFiles.total("purchases", 102, monthStart, today)
        val card = Chat.row(chat, ChatBotEnum.SimpleCard)
        assertEquals("Purchase", text(card, R.id.tv_simple_card_title))
        // The card shows the total rounded to a whole amount before formatting.
        assertEquals(fmt("yes", Math.round(purchase).toDouble()), text(card, R.id.tv_simple_card_value))
        assertEquals(monthLabel(monthStart), text(card, R.id.tv_simple_card_year))
        // After a monthly answer the chips offer the yearly figure and a way back to the menu.
        assertEquals(listOf("Purchase this year", "Main menu"), Chat.chips(Chat.row(chat, ChatBotEnum.SugesstionChip)).map { it.text.toString() })
        println("Assistant: 'purchase this month' shows " + Host.texts(card) + " after " + Chat.messages(chat).takeLast(3))
    }

    @Test
    fun eachCardFormatAppearsAsItsRow() {
        val chat = Chat.withCompany()

        // A plain greeting gets a help message naming the topics, not a card.
        Chat.ask(chat, "hello")
        assertEquals(listOf("hello", "Hello Ana! Ask me about the sales, purchase, receivables, payables, stock or expense of Rao Traders Pvt Ltd, for a month or a year."),
            Chat.messages(chat).takeLast(2))

        Chat.ask(chat, "sales this month")
        val sales = DataFiles.total("sales", 101, monthStart, today)
        // The previous month is compared over the same days, from its first day up to the same day
        // of the month.
        val lastMonth = DataFiles.total("sales", 101, monthStart.minusMonths(1), today.minusMonths(1))
        val multi = Chat.row(chat, ChatBotEnum.MultiCard)
        assertEquals(fmt("df", Math.round(sales).toDouble()), text(multi, R.id.tv_multicard_cv))
        assertEquals(fmt("df", Math.round(lastMonth).toDouble()), text(multi, R.id.tv_multicard_pv))
        // growth drops the sign, so a fall reads the same as a rise of equal size.
        assertEquals("${growth(sales, lastMonth)}% compare to previous month", text(multi, R.id.tv_message))

        Chat.ask(chat, "sales this year")
        // The gauge's previous value is last year's year-to-date: from one year before yearStart
        // up to one year before today.
        val ytd = DataFiles.total("sales", 101, yearStart.minusYears(1), today.minusYears(1))
        val gauge = Chat.row(chat, ChatBotEnum.Gauge)
        // The gauge target here is 13,000,000.
        assertEquals(fmt("\u20b9", 13000000.0), text(gauge, R.id.tv_target))
        assertEquals(fmt("\u20b9", Math.round(ytd).toDouble()), text(gauge, R.id.tv_previous_value))
        assertEquals("(PYTD: ${yearStart.year - 1}-${yearStart.year})", text(gauge, R.id.tv_year_lable))

        Chat.ask(chat, "receivables this month")
        val ratio = Chat.row(chat, ChatBotEnum.RatioCard)
        // Outstanding receivables count bills billed by the day and unpaid on it. The message also
        // carries the figure from a month earlier.
        assertEquals(fmt("d", Chat.outstanding(101, "receivable", today)), text(ratio, R.id.tv_chart_left_value))
        assertEquals(fmt("d", Chat.outstanding(101, "receivable", today.minusMonths(1))) + "\n(PYTD:15 Nov 2026)",
            text(ratio, R.id.tv_chart_message))

        Chat.ask(chat, "payables this month")
        // Open payables grouped by party. groupBy keeps the order of first appearance, which the
        // grid rows are expected to follow.
        val open = Chat.openBills(101, "payable", today).groupBy { it["party"] as String }
        val grid = Host.rows(Chat.row(chat, ChatBotEnum.Grid).findViewById(R.id.rv_grid))
        assertEquals(open.keys.toList(), grid.map { text(it, R.id.tv_header_list) })
        // Only the first row's amount is checked: the sum of that party's open bills.
        assertTrue(text(grid[0], R.id.tv_subtitle_list).startsWith("Amount : " + fmt("d", open.values.first().sumOf { it["amount"] as Double })))
        println("Assistant: multi card " + Host.texts(multi) + ", gauge " + Host.texts(gauge) + ", ratio card " + Host.texts(ratio) +
            ", grid " + grid.map { Host.texts(it) })
    }

    @Test
    fun chartsAnswerAndTheirIconsSwitchTheChartType() {
        val chat = Chat.withCompany()
        Chat.ask(chat, "purchase this year")
        // A var, because later answers add newer chart rows and the row is fetched again.
        var chart = Chat.row(chat, ChatBotEnum.chart)
        val bar = chart.findViewById<BarChart>(R.id.barchart)
        // Set 0 holds this fiscal year to date and set 1 the whole previous fiscal year. The 1.0
        // delta absorbs float rounding of the entries.
        assertEquals(DataFiles.total("purchases", 101, yearStart, today), sum(bar.data), 1.0)
        assertEquals(DataFiles.total("purchases", 101, yearStart.minusYears(1), yearStart.minusDays(1)), sum(bar.data, 1), 1.0)
        val icons = chart.findViewById<android.view.ViewGroup>(R.id.fl_button)
        // The chart-type icons stay hidden until the multichart icon is tapped.
        assertEquals(View.GONE, icons.visibility)
        chart.findViewById<View>(R.id.iv_multichart).performClick()
        assertEquals(View.VISIBLE, icons.visibility)
        assertEquals(5, icons.childCount)
        // Icon 1 shows the horizontal bar chart, icon 3 a filled line chart, and icon 4 a pie of
        // the same totals.
        icons.getChildAt(1).performClick()
        assertEquals(View.VISIBLE, chart.findViewById<HorizontalBarChart>(R.id.horizontalbar).visibility)
        icons.getChildAt(3).performClick()
        assertTrue((chart.findViewById<LineChart>(R.id.linechart).data.dataSets[0] as LineDataSet).isDrawFilledEnabled)
        icons.getChildAt(4).performClick()
        assertEquals(DataFiles.total("purchases", 101, yearStart, today), sum(chart.findViewById<PieChart>(R.id.piechart).data), 1.0)

        // Stock is answered with a pie that has one slice per distinct category.
        Chat.ask(chat, "stock")
        val pie = Chat.row(chat, ChatBotEnum.chart).findViewById<PieChart>(R.id.piechart)
        assertEquals(DataFiles.stockValue(101), sum(pie.data), 1.0)
        assertEquals(DataFiles.rows("stock", 101).map { it["category"] }.distinct().size, pie.data.dataSets[0].entryCount)

        Chat.ask(chat, "expense this month")
        val hbar = Chat.row(chat, ChatBotEnum.chart).findViewById<HorizontalBarChart>(R.id.horizontalbar)
        assertEquals(DataFiles.total("expenses", 101, monthStart, today), sum(hbar.data), 1.0)

        // Last year's expense comes as an area chart, a filled line, over the whole previous
        // fiscal year.
        Chat.ask(chat, "expense for last year")
        val area = Chat.row(chat, ChatBotEnum.chart).findViewById<LineChart>(R.id.linechart)
        assertTrue((area.data.dataSets[0] as LineDataSet).isDrawFilledEnabled)
        assertEquals(DataFiles.total("expenses", 101, yearStart.minusYears(1), yearStart.minusDays(1)), sum(area.data), 1.0)

        Chat.ask(chat, "receivables this year")
        chart = Chat.row(chat, ChatBotEnum.chart)
        val line = chart.findViewById<LineChart>(R.id.linechart).data.dataSets[0]
        // Yearly receivables come as a plain, unfilled line.
        assertEquals(false, (line as LineDataSet).isDrawFilledEnabled)
        // Turns the calendar month into its fiscal index from April. December (12) gives (12 + 8)
        // % 12 = 8, and April (4) gives 0.
        val month = (today.monthValue + 8) % 12
        // The entry for today's month equals the receivables outstanding today.
        assertEquals(Chat.outstanding(101, "receivable", today), line.getEntryForIndex(month).y.toDouble(), 1.0)
        println("Assistant: 'receivables this year' at month ends " + (0 until line.entryCount).map { line.getEntryForIndex(it).y })
    }

    @Test
    fun blankAndOfflineMessagesOnlyShowToasts() {
        val chat = Chat.withCompany()
        val rows = Chat.items(chat).size
        Host.tap(chat, R.id.iv_keyboard)
        // Whitespace alone counts as a blank message.
        Host.type(chat, R.id.et_messagee, "   ")
        Host.tap(chat, R.id.iv_send)
        assertEquals("Please enter a message.", Host.toast())
        // A null active network makes the app see the device as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Host.type(chat, R.id.et_messagee, "sales this month")
        Host.tap(chat, R.id.iv_send)
        assertEquals("The Internet connection appears to be offline.", Host.toast())
        // Neither message added a row or reached the server.
        assertEquals(rows, Chat.items(chat).size)
        assertEquals("main menu", Host.server.bot.heard.last())
    }

    @Test
    fun anEmptyAnswerGivesTheErrorRowAndItsTapSendsTheMessageAgain() {
        val chat = Chat.withCompany()
        // The bot has no answer for this, so the screen shows the error row.
        Chat.ask(chat, "what is the weather")
        assertEquals(ChatBotEnum.ErrorView.ordinal, Chat.items(chat).last().messageType)
        val rows = Chat.items(chat).size
        // Tapping the error row sends the same text again. After the retry the row count is
        // unchanged and an error row is last again.
        check(Chat.row(chat, ChatBotEnum.ErrorView).findViewById<View>(R.id.cl_chatbot_error).performClick())
        Host.answered()
        Host.settle(100)
        assertEquals(listOf("what is the weather", "what is the weather"), Host.server.bot.heard.takeLast(2))
        assertEquals(rows, Chat.items(chat).size)
        assertEquals(ChatBotEnum.ErrorView.ordinal, Chat.items(chat).last().messageType)
    }

    @Test
    fun filterButtonsRefreshTheCardsWithTheirFigures() {
        val chat = Chat.withCompany()
        Chat.ask(chat, "sales this month")
        // YoY switches the comparison to the same period one year earlier.
        buttons(Chat.row(chat, ChatBotEnum.MultiCard)).first { it.text == "YoY" }.performClick()
        Host.answered()
        val sales = DataFiles.total("sales", 101, monthStart, today)
        val yearAgo = DataFiles.total("sales", 101, monthStart.minusYears(1), today.minusYears(1))
        val multi = Chat.row(chat, ChatBotEnum.MultiCard)
        assertEquals(fmt("df", Math.round(yearAgo).toDouble()), text(multi, R.id.tv_multicard_pv))
        assertEquals("${growth(sales, yearAgo)}% compare to previous year", text(multi, R.id.tv_message))
        // The comparison label now spans that month's first day to today's day of the month, a
        // year back.
        assertEquals("1 Dec 2025 - 15 Dec 2025", text(multi, R.id.tv_multicard_pv_year))

        Chat.ask(chat, "receivables this month")
        buttons(Chat.row(chat, ChatBotEnum.RatioCard)).first { it.text == "YoY" }.performClick()
        Host.answered()
        // The YoY figure is the receivables outstanding on the same day a year earlier.
        assertEquals(fmt("d", Chat.outstanding(101, "receivable", today.minusYears(1))) + "\n(PYTD:15 Dec 2025)",
            text(Chat.row(chat, ChatBotEnum.RatioCard), R.id.tv_chart_message))

        Chat.ask(chat, "purchase this year")
        // The year button is labelled with the previous fiscal span. Choosing it moves both data
        // sets back a year.
        val label = "${yearStart.year - 1}-${yearStart.year}"
        buttons(Chat.row(chat, ChatBotEnum.chart), R.id.fl_button_view).first { it.text == label }.performClick()
        Host.answered()
        val bar = Chat.row(chat, ChatBotEnum.chart).findViewById<BarChart>(R.id.barchart)
        assertEquals(DataFiles.total("purchases", 101, yearStart.minusYears(1), yearStart.minusDays(1)), sum(bar.data), 1.0)
        assertEquals(DataFiles.total("purchases", 101, yearStart.minusYears(2), yearStart.minusYears(1).minusDays(1)), sum(bar.data, 1), 1.0)

        Chat.ask(chat, "payables this month")
        val bills = Chat.openBills(101, "payable", today)
        // Open payables whose billDate is at most 30 days before today.
        val young = bills.filter { java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(it["billDate"] as String), today) <= 30 }
        buttons(Chat.row(chat, ChatBotEnum.Grid)).first { it.text == "0-30 Days" }.performClick()
        Host.answered()
        val grid = Host.rows(Chat.row(chat, ChatBotEnum.Grid).findViewById(R.id.rv_grid))
        assertEquals(young.map { it["party"] }.distinct(), grid.map { text(it, R.id.tv_header_list) })
        // The subtitle also counts the party's young bills, formatted with the same value
        // formatter.
        assertTrue(text(grid[0], R.id.tv_subtitle_list).contains("Bills : " + fmt("d", young.count { it["party"] == young[0]["party"] }.toDouble())))
        println("Assistant: refreshed multi card " + Host.texts(multi) + ", purchase chart for $label, grid " + grid.map { Host.texts(it) })
    }

    /**
     * Each filter button is a child of the given group and holds its label in tv_multi_title.
     */
    private fun buttons(row: View, id: Int = R.id.fl_button): List<TextView> {
        val group = row.findViewById<android.view.ViewGroup>(id)
        return (0 until group.childCount).map { group.getChildAt(it).findViewById(R.id.tv_multi_title) }
    }
}
