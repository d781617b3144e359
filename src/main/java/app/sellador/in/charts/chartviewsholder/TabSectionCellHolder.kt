/*
 * Binds a dashboard card whose body switches among three geographic views: an India pie chart, a
 * world pie chart, and a panel of allocated and unallocated amounts. bindView reads a ChartModel
 * and its GeoModel, fills the title and opens on the India chart. Each tab button's listener
 * empties the cl_tab container, inserts a newly inflated view from getPieChart or
 * getAllocatedView, and then marks exactly one of the three buttons as selected. The excel icon
 * passes the card title to the filter-action callback.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.chartbinding.PieChartBinding
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.GeoModel
import app.sellador.`in`.charts.models.UnAllocatedModel
import app.sellador.`in`.utils.Constants
import com.github.mikephil.charting.charts.PieChart

/**
 * mIListFilterAction is read only by the excel icon listener, which uses !!, so it must be
 * non-null by the time that icon is tapped.
 */
class TabSectionCellHolder(itemView: View, dashboardChartAdapter: DashboardChartAdapter, private var mIListFilterAction: IListFilterAction?) : RecyclerView.ViewHolder(itemView) {

    var view: View? = null
    /**
     * mObject must be a ChartModel whose chartValues is a GeoModel, or one of the casts below
     * throws ClassCastException. Every bind resets the card to the India tab, so a recycled holder
     * never keeps the tab chosen for an earlier item.
     */
    fun bindView(mObject: Any) {
        val chartModel = mObject as ChartModel
        // This card type always hides the info icon.
        itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.GONE

        itemView.findViewById<TextView>(R.id.tv_titlecard).setText(chartModel.title)
        // The listeners below capture geoModel. They are replaced on each bind, so they always
        // read the model from the most recent bind.
        var geoModel = chartModel.chartValues as GeoModel

        // Emptying the container first stops a recycled holder from showing the previous item's
        // view next to the new one.
        itemView.findViewById<ConstraintLayout>(R.id.cl_tab).removeAllViews()
        itemView.findViewById<ConstraintLayout>(R.id.cl_tab).addView(getPieChart(geoModel.indiaData))

        // The button background and isSelected are set as a pair here and in every listener.
        // Changing only one of them would leave the two out of step.
        itemView.findViewById<TextView>(R.id.btn_india).setBackgroundResource(R.drawable.btn_selected)
        itemView.findViewById<TextView>(R.id.btn_world).setBackgroundResource(R.drawable.btn_unselected)
        itemView.findViewById<TextView>(R.id.btn_unallocated).setBackgroundResource(R.drawable.btn_unselected)

        itemView.findViewById<TextView>(R.id.btn_india).isSelected = true
        itemView.findViewById<TextView>(R.id.btn_world).isSelected = false
        itemView.findViewById<TextView>(R.id.btn_unallocated).isSelected = false

        // A tap on the India tab repeats the bind-time setup. It builds a new chart on each tap
        // instead of reusing the earlier one.
        itemView.findViewById<TextView>(R.id.btn_india).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                itemView.findViewById<ConstraintLayout>(R.id.cl_tab).removeAllViews()
                itemView.findViewById<ConstraintLayout>(R.id.cl_tab).addView(getPieChart(geoModel.indiaData))

                itemView.findViewById<TextView>(R.id.btn_india).setBackgroundResource(R.drawable.btn_selected)
                itemView.findViewById<TextView>(R.id.btn_world).setBackgroundResource(R.drawable.btn_unselected)
                itemView.findViewById<TextView>(R.id.btn_unallocated).setBackgroundResource(R.drawable.btn_unselected)

                itemView.findViewById<TextView>(R.id.btn_india).isSelected = true
                itemView.findViewById<TextView>(R.id.btn_world).isSelected = false
                itemView.findViewById<TextView>(R.id.btn_unallocated).isSelected = false
            }

        })

        itemView.findViewById<TextView>(R.id.btn_world).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                itemView.findViewById<ConstraintLayout>(R.id.cl_tab).removeAllViews()
                itemView.findViewById<ConstraintLayout>(R.id.cl_tab).addView(getPieChart(geoModel.worldData))

                itemView.findViewById<TextView>(R.id.btn_india).setBackgroundResource(R.drawable.btn_unselected)
                itemView.findViewById<TextView>(R.id.btn_world).setBackgroundResource(R.drawable.btn_selected)
                itemView.findViewById<TextView>(R.id.btn_unallocated).setBackgroundResource(R.drawable.btn_unselected)

                itemView.findViewById<TextView>(R.id.btn_india).isSelected = false
                itemView.findViewById<TextView>(R.id.btn_world).isSelected = true
                itemView.findViewById<TextView>(R.id.btn_unallocated).isSelected = false
            }

        })
        // The unallocated tab puts the amounts panel in the container in place of a pie chart.
        itemView.findViewById<TextView>(R.id.btn_unallocated).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                itemView.findViewById<ConstraintLayout>(R.id.cl_tab).removeAllViews()
                itemView.findViewById<ConstraintLayout>(R.id.cl_tab).addView(getAllocatedView(geoModel.unAllocatedModel))

                itemView.findViewById<TextView>(R.id.btn_india).setBackgroundResource(R.drawable.btn_unselected)
                itemView.findViewById<TextView>(R.id.btn_world).setBackgroundResource(R.drawable.btn_unselected)
                itemView.findViewById<TextView>(R.id.btn_unallocated).setBackgroundResource(R.drawable.btn_selected)

                itemView.findViewById<TextView>(R.id.btn_india).isSelected = false
                itemView.findViewById<TextView>(R.id.btn_world).isSelected = false
                itemView.findViewById<TextView>(R.id.btn_unallocated).isSelected = true
            }
        })
        // The card title is the only value passed to the callback, so the receiver must tell cards
        // apart by their title.
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mIListFilterAction!!.onClick(chartModel.title)

            }

        })
    }

    /**
     * The layout is inflated with a null parent, so it gets no parent-based layout params. The
     * code sets them here: full width and wrapped height.
     */
    private fun getAllocatedView(model: UnAllocatedModel): View {
        val view = LayoutInflater.from(itemView.context).inflate(R.layout.view_unallocated, null)
        val layoutparams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        view!!.layoutParams = layoutparams

        // Both column headers include Constants.currencyValue. For example, a value of "X" gives
        // "Amount(X)".
        view!!.findViewById<TextView>(R.id.tv_amount).setText("Amount(" + Constants.currencyValue + ")")
        view!!.findViewById<TextView>(R.id.tvWorldAmout).setText("Amount(" + Constants.currencyValue + ")")
        // Unallocated amounts are shown as given. Allocated amounts are converted with toFloat and
        // passed through IndianLargeValueFormatter.
        view!!.findViewById<TextView>(R.id.tvIndiaUnAllocatedAmount).setText(model.indiaUnAllocated)
        view!!.findViewById<TextView>(R.id.tvIndiaAllocatedAmount).setText(IndianLargeValueFormatter("").getFormattedValue(model.indiaAllocated.toFloat()))
        view!!.findViewById<TextView>(R.id.tvWorldUnAllocatedAmount).setText(model.worldUnAllocated)
        view!!.findViewById<TextView>(R.id.tvWorldAllocatedAmount).setText(IndianLargeValueFormatter("").getFormattedValue(model.worldAllocated.toFloat()))
        return view!!
    }


    /**
     * Returns a new view on each call. It shows the chart when there are Y values and the no-data
     * text otherwise.
     */
    private fun getPieChart(mPieChartmodel: PieChartValuesModel): View {
        val view = LayoutInflater.from(itemView.context).inflate(R.layout.view_piechart_tab, null)
        val layoutparams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        view!!.layoutParams = layoutparams

        // A null or empty list, such as zero entries, takes the else branch and shows tv_no_data
        // in place of the chart.
        if (mPieChartmodel.chartYValues!=null && mPieChartmodel.chartYValues!!.size > 0) {
            // PieChartBinding is built only to set up the chart view. The instance itself is not
            // kept.
            PieChartBinding(view!!.findViewById(R.id.piechart), mPieChartmodel.chartYValues, mPieChartmodel.colorslist, itemView.context)
            view!!.findViewById<PieChart>(R.id.piechart).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
        } else {
            view!!.findViewById<PieChart>(R.id.piechart).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE

        }

        return view!!

    }
}
