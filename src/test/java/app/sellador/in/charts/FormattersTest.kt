/*
 * Checks, in plain JVM unit tests, the pure formatting helpers behind the charts: two large-value
 * formatters, the label lookup of ShortValueFormatter and the fiscal month order of MonthSorter.
 * setUp and tearDown wrap every test. They pin the default locale to US and save the shared
 * currency symbol, so a test that changes Constants.currencyValue leaves nothing behind for the
 * next one.
 */
package app.sellador.`in`.charts

import app.sellador.`in`.charts.chartbinding.ChartLargeValueFormatter
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.chartbinding.ShortValueFormatter
import app.sellador.`in`.utils.Constants

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

import java.util.Locale

/**
 * The formatting rules the dashboard cards rest on: amounts shortened by currency, axis labels
 * looked up and cut, months put in fiscal order. None of them touches an Android class.
 */
class FormattersTest {

    /**
     * Kept from setUp to tearDown so that the JVM-wide default locale is put back for any other
     * test class.
     */
    private lateinit var savedLocale: Locale
    private lateinit var savedCurrency: String

    @Before
    fun setUp() {
        // The formatters use String.format, which follows the default locale.
        savedLocale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        // Constants.currencyValue is shared state that the formatters read when they format.
        // Saving it lets tearDown restore it, whatever a test has set.
        savedCurrency = Constants.currencyValue
    }

    @After
    fun tearDown() {
        Locale.setDefault(savedLocale)
        Constants.currencyValue = savedCurrency
    }

    @Test
    fun indianLargeValueFormatterUsesCroreLakhThousandForRupeesAndBillionMillionThousandOtherwise() {
        Constants.currencyValue = "\u20b9"
        val rupees = IndianLargeValueFormatter("")
        // 25,000,000 is 2.5 crore (1 crore is 10,000,000) and is printed with two decimals. A
        // whole result, such as 25 lakh or 3 thousand, drops the decimals.
        assertEquals("2.50 Cr", rupees.getFormattedValue(25_000_000f))
        assertEquals("25 L", rupees.getFormattedValue(2_500_000f))
        assertEquals("3 K", rupees.getFormattedValue(3_000f))
        assertEquals("999", rupees.getFormattedValue(999f))
        // The sign stays in front of the shortened magnitude: -250,000 is -2.5 lakh.
        assertEquals("-2.50 L", rupees.getFormattedValue(-250_000f))
        // A non-empty prefix puts the symbol and a space before the figure: 1,200 becomes 1.20 K.
        assertEquals("\u20b9 1.20 K", IndianLargeValueFormatter("\u20b9").getFormattedValue(1_200f))

        Constants.currencyValue = "$"
        val other = IndianLargeValueFormatter("")
        assertEquals("2.50 M", other.getFormattedValue(2_500_000f))
        // Under any other currency the western scale applies: 2,000,000,000 is 2 billion.
        assertEquals("2 B", other.getFormattedValue(2_000_000_000f))
        assertEquals("250 K", other.getFormattedValue(250_000f))
        // Any non-empty prefix shows the current currency symbol, never the prefix itself.
        assertEquals("$ 1.50 M", IndianLargeValueFormatter("x").getFormattedValue(1_500_000f))
    }

    @Test
    fun shortValueFormatterLooksUpLabelsByWholeIndexAndCutsLongOnes() {
        // The second argument is the cut length. 'February Sales Total' keeps its first 5
        // characters and gets '..' added.
        val formatter = ShortValueFormatter(arrayOf("Jan", "February Sales Total", "Mar"), 5, false, false)
        assertEquals("Jan", formatter.getFormattedValue(0f))
        assertEquals("Febru..", formatter.getFormattedValue(1f))
        // getOriginalValue looks up the same index but returns the label uncut.
        assertEquals("February Sales Total", formatter.getOriginalValue(1f))
        // Outside the labels, or between two indices, there is no label.
        assertEquals("", formatter.getFormattedValue(3f))
        assertEquals("", formatter.getFormattedValue(-1f))
        // 1.6 is not a whole index, so it is neither rounded nor truncated to 1 or 2; it gets an
        // empty label.
        assertEquals("", formatter.getFormattedValue(1.6f))
        // Axis labels come from the same lookup.
        assertEquals("Mar", formatter.getAxisLabel(2f, null))
        // With length 3 and the last flag set, 'february' is cut to three characters, upper-cased
        // and marked with '..'.
        assertEquals("FEB..", ShortValueFormatter(arrayOf("february"), 3, false, true).getFormattedValue(0f))
    }

    @Test
    fun chartLargeValueFormatterShortensBySignAndCurrency() {
        Constants.currencyValue = "\u20b9"
        val rupees = ChartLargeValueFormatter("")
        assertEquals("2.50 Cr", rupees.getFormattedValue(25_000_000f))
        assertEquals("3 K", rupees.getFormattedValue(3_000f))
        // A negative amount below a lakh also keeps its sign: -3,000 becomes -3 K.
        assertEquals("-3 K", rupees.getFormattedValue(-3_000f))
        assertEquals("-2.50 L", rupees.getFormattedValue(-250_000f))
        // 1,200,000 is exactly 12 lakh, so no decimals follow the prefix.
        assertEquals("\u20b9 12 L", ChartLargeValueFormatter("\u20b9").getFormattedValue(1_200_000f))

        Constants.currencyValue = "$"
        val other = ChartLargeValueFormatter("")
        assertEquals("1.50 M", other.getFormattedValue(1_500_000f))
        assertEquals("2 B", other.getFormattedValue(2_000_000_000f))
        // Under the dollar, 12,500 is 12.5 thousand, shown as 12.50 K after the '$' prefix.
        assertEquals("$ 12.50 K", ChartLargeValueFormatter("$").getFormattedValue(12_500f))
    }

    @Test
    fun monthSorterPutsMonthsInFiscalOrderFromApril() {
        val sorter = MonthSorter()
        // The fiscal year starts in April, so April is 0, January 9 and March, the last month, 11.
        assertEquals(0, sorter.getIndex("April"))
        assertEquals(9, sorter.getIndex("January"))
        assertEquals(11, sorter.getIndex("March"))
        // Unknown names fall through to December.
        assertEquals(8, sorter.getIndex("Dec"))
        // Sorting by index gives fiscal order, so December comes before January.
        assertEquals(
            listOf("April", "December", "January", "March"),
            listOf("January", "April", "March", "December").sortedBy { sorter.getIndex(it) }
        )
        // getMonthName gives the short form for index 9 but the full name for index 3. An index of
        // -1 gives 'Dec'.
        assertEquals("Jan", sorter.getMonthName(9))
        assertEquals("July", sorter.getMonthName(3))
        assertEquals("Dec", sorter.getMonthName(-1))
    }
}
