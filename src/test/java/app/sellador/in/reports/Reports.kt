package app.sellador.`in`.reports

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.dashboard.DataFiles
import app.sellador.`in`.fragments.BottomSheetFragment
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.util.Calendar

/** The report screens' steps as a user takes them, and the figures they should show worked out from the data files. */
object Reports {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs Ana in (company 101) and opens a report from the drawer menu. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> open(group: String, label: String): Pair<HomePage, T> {
        val home = Host.signedInHome()
        Host.tapChild(home, group, label)
        return home to home.supportFragmentManager.findFragmentById(R.id.fl_container) as T
    }


    /** The rows of a list card or list screen: each row's texts. */
    fun rows(list: RecyclerView): List<List<String>> = Host.rows(list).map { Host.texts(it) }

    /** The rows of a view-all screen's one list card. */
    fun listScreenRows(screen: Activity): List<List<String>> =
        rows(Host.rows(screen.findViewById(R.id.rv))[0].findViewById(R.id.rv_list))

    /** Taps a table row as a user does. */
    fun tapRow(list: RecyclerView, index: Int) {
        val row = Host.rows(list)[index]
        check((row.findViewById<View>(R.id.ll_even) ?: row.findViewById(R.id.ll_odd)).performClick())
    }

    /** In the filter sheet: opens a filter by name, taps the items named, and applies. */
    fun filter(home: HomePage, name: String, vararg items: String) {
        Host.tap(home, R.id.iv_filter)
        Host.settle(200)
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().last().requireView()
        pick(sheet.findViewById(R.id.rv_filterName), name, R.id.cl_filter_master_parent)
        Host.settle(100)
        items.forEach { pick(sheet.findViewById(R.id.rv_filter_items), it, R.id.cl_filter_parent); Host.settle(50) }
        check(sheet.findViewById<View>(R.id.tv_apply).performClick())
        Host.settle()
    }

    /** The items of a filter in the sheet, with whether each is ticked; the sheet is closed again. */
    fun filterItems(home: HomePage, name: String, vararg taps: String): List<Pair<String, Boolean>> {
        Host.tap(home, R.id.iv_filter)
        Host.settle(200)
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().last()
        val sheet = fragment.requireView()
        pick(sheet.findViewById(R.id.rv_filterName), name, R.id.cl_filter_master_parent)
        Host.settle(100)
        taps.forEach { pick(sheet.findViewById(R.id.rv_filter_items), it, R.id.cl_filter_parent); Host.settle(50) }
        val list = Host.rows(sheet.findViewById(R.id.rv_filter_items)).map {
            it.findViewById<TextView>(R.id.tv_itemName).text.toString() to (it.findViewById<View>(R.id.iv_check)?.visibility == View.VISIBLE)
        }
        check(sheet.findViewById<View>(R.id.tv_apply).performClick())
        Host.settle()
        return list
    }

    private fun pick(list: RecyclerView, text: String, clickable: Int) {
        val row = Host.rows(list).first { it.findViewById<TextView>(R.id.tv_itemName).text == text }
        check(row.findViewById<View>(clickable).performClick())
    }

    /** Taps a screen's Excel icon and answers the first sheet's rows of the file saved in Downloads as `name` plus today's stamp. */
    fun excel(screen: Activity, name: String): List<List<String>> {
        val file = Host.download(name + Host.stamp() + ".xlsx").apply { delete() }
        Host.tap(screen, R.id.iv_excel)
        check(Host.chooser().action == Intent.ACTION_SEND)
        Host.waitUntil { file.length() > 0 }
        return XSSFWorkbook(file).use { book ->
            val sheet = book.getSheetAt(0)
            (0..sheet.lastRowNum).map { i -> sheet.getRow(i)?.let { row -> (0 until row.lastCellNum.coerceAtLeast(0)).map { row.getCell(it)?.toString() ?: "" } } ?: emptyList() }
        }
    }

    fun money(amount: Double): String = IndianLargeValueFormatter("₹").getFormattedValue(amount.toFloat())

    // Figures from the data files.

    val today = DataFiles.today
    val yearStart = DataFiles.yearStart

    fun label(start: LocalDate) = "${start.year}-${start.year + 1}"

    /** A file's lines of company 101 dated from..to, with a condition. */
    fun lines(file: String, from: LocalDate, to: LocalDate, where: (Map<String, Any?>) -> Boolean = { true }) =
        DataFiles.rows(file, 101).filter { it["date"] as String in from.toString()..to.toString() && where(it) }

    fun total(rows: List<Map<String, Any?>>) = Math.round(rows.sumOf { it["amount"] as Double } * 100) / 100.0

    /** Totals by a key, largest first. */
    fun ranking(rows: List<Map<String, Any?>>, key: String) =
        rows.groupBy { it[key] as String }.mapValues { total(it.value) }.toList().sortedByDescending { it.second }
}
