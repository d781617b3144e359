package app.sellador.`in`.reports.finance

import android.Manifest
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar

/** What the finance report tests share: the screens reached from the drawer's Finance group, and figures from the data files. */
object FinanceScreens {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs Ana in, opens a Finance report from the drawer and, for another company than her 101, applies it in the filter sheet. */
    fun <F : Fragment> open(label: String, companyId: Int, adapter: (F) -> DashboardChartAdapter, ready: (F) -> Boolean): Pair<HomePage, F> {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Host.signedInHome()
        Host.tapChild(home, "Finance", label)
        @Suppress("UNCHECKED_CAST")
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fl_container) as F
        Host.waitUntil { adapter(fragment).itemCount > 0 }
        if (companyId != 101) {
            Host.applyCompany(home, companyId)
            Host.answered()
        }
        Host.waitUntil { ready(fragment) }
        Host.pass(Duration.ofMillis(300))
        return home to fragment
    }


    /** The rows (title, subtitle) of a list card. */
    fun rows(card: View): List<Pair<String, String>> = Host.rows(card.findViewById(R.id.rv_list)).map {
        it.findViewById<TextView>(R.id.tv_header_list).text.toString() to it.findViewById<TextView>(R.id.tv_subtitle_list).text.toString()
    }

    fun rowViews(card: View): List<View> = Host.rows(card.findViewById(R.id.rv_list))

    fun rupees(value: Double, symbol: String = "₹") = IndianLargeValueFormatter(symbol).getFormattedValue(value.toFloat())

    fun r2(value: Double) = Math.round(value * 100) / 100.0

    /** Bills of a kind open today, with their age in days from the bill date. */
    fun open(companyId: Int, kind: String) = DataFiles.openBills(companyId, kind)
        .map { it to ChronoUnit.DAYS.between(LocalDate.parse(it["billDate"] as String), DataFiles.today) }

    /** Parties by their amount in the given bills, largest first. */
    fun ranked(bills: List<Map<String, Any?>>) = bills.groupBy { it["party"] as String }
        .map { (name, list) -> name to list.sumOf { it["amount"] as Double } }.sortedByDescending { it.second }

    fun download(prefix: String) = Host.download(prefix + Host.stamp() + ".xlsx")
}
