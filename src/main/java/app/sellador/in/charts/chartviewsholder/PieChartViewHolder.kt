/*
 * Binds a ChartModel holding a RevenueModel to a dashboard card that shows current sales against
 * target sales as a pie. bindView writes the title, the target and previous values formatted in
 * rupees, and the period label. It then rebuilds the entries field and passes it to
 * PieChartBinding, or shows a no-data panel when both values count as zero. The info and export
 * icons appear only when the model has a message. Tapping them opens a tooltip or reports the card
 * title to the optional filter action.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.chartbinding.PieChartBinding
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.RevenueModel
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.tooltips.ToolTip
import app.sellador.`in`.utils.Logger

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate

class PieChartViewHolder(
    itemView: View,
    dashboardChartAdapter: DashboardChartAdapter,
    private var mIListFilterAction: IListFilterAction?
) : RecyclerView.ViewHolder(itemView) {
    val entries = ArrayList<PieEntry>()
    val entries1 = ArrayList<PieEntry>()
    fun bindView(
        mObject: Any,
        mToolTip: ToolTip
    ) {
        // Both casts throw ClassCastException unless the adapter passes a ChartModel whose
        // chartValues is a RevenueModel.
        var objC = mObject as ChartModel
        var model = objC.chartValues as RevenueModel
        (itemView.findViewById(R.id.tv_titlecard) as TextView)?.let {
            it.text = objC.title
        }
        (itemView.findViewById(R.id.tv_target) as TextView)?.let {
            // target is text; toFloat parses it and throws NumberFormatException on non-numeric
            // content before anything is formatted.
            it.text = IndianLargeValueFormatter("\u20b9").getFormattedValue(
                model.target.toFloat()
            )
        }
        (itemView.findViewById(R.id.tv_previous_value) as TextView)?.let {
            it.text = IndianLargeValueFormatter("\u20b9").getFormattedValue(
                model.previous_value.toFloat()
            )
        }
        (itemView.findViewById(R.id.tv_year_lable) as TextView)?.let {
            it.text = model.label
        }
        // The holder is recycled across cards, so slices left from an earlier bind must go before
        // new ones are added.
        entries.clear()
        if(entries.size==0) {
            // The slices are added in a fixed order, current first: a current value of "40000" and
            // a target of "100000" give slices of 40000 and 100000.
            entries.add(PieEntry(model.current_value.toFloat(),"Current Sales" ))
            entries.add(PieEntry(model.target.toFloat(),"Target Sales" ))

        }
                // This writes to the ChartModel passed in, so the caller's object now carries the
                // MULTI_PIECHART ordinal as its type.
                objC.type=ChartType .MULTI_PIECHART.ordinal
        Logger.logV("Value of Sales: ${objC.chartValues}")

         // The zero test compares text exactly: "0", "0.0" and "0.00" count as zero, but "0.000"
         // does not and still draws a chart.
         if (model.current_value.isZeroValue() && (model.target.isZeroValue() )){
             itemView.findViewById<ConstraintLayout>(R.id.cl_no_data_found).visibility=View.VISIBLE
             itemView.findViewById<PieChart>(R.id.piechart).visibility=View.GONE
             entries.clear()
        }
        else{
             itemView.findViewById<ConstraintLayout>(R.id.cl_no_data_found).visibility=View.GONE
             itemView.findViewById<PieChart>(R.id.piechart).visibility=View.VISIBLE
            // The chart is drawn by constructing the binding; the instance itself is not kept.
            PieChartBinding(
                (itemView.findViewById(R.id.piechart) as PieChart),
                entries,
                ColorTemplate.MATERIAL_COLORS,
                itemView.context,true
            )
        }

        // An empty message hides both icons, so the export action is then out of reach too.
        if (objC.message.length > 0) {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility=View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility=View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility= View.GONE
            itemView.findViewById<ImageView>(R.id.iv_info).visibility= View.GONE
        }

        // Listeners are set again on every bind, replacing the old ones, so a recycled holder
        // always acts on the current model.
        itemView.findViewById<ImageView>(R.id.iv_info).setOnClickListener {
            mToolTip.showToolTip(
                itemView.findViewById(R.id.iv_info),
                objC.message,
                objC.title
            )
        }
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            // With no filter action supplied, the tap does nothing.
            mIListFilterAction?.onClick(objC.title)
        }
    }

    private fun String.isZeroValue(): Boolean {
        return  this.equals("0")|| this.equals("0.0")|| this.equals("0.00")

    }
}
