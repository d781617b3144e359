/*
 * Fills a dashboard card from a ChartModel: its title, an info icon and an excel icon, and a
 * nested vertical list of the model's chartValues shown through MultiCellAdapter. Both icons
 * appear only when the model's message is non-empty. The info icon opens a tooltip with the
 * message and title, and the excel icon passes the title to the IListFilterAction. A new layout
 * manager and adapter are created on every bind.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.adapter.MultiCellAdapter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.tooltips.ToolTip

class MultiCellHolder(itemView: View, dashboardChartAdapter: DashboardChartAdapter, private var mIListFilterAction: IListFilterAction?) : RecyclerView.ViewHolder(itemView) {
    var view: View? = null

    /**
     * mObject must be a ChartModel, or the cast throws ClassCastException.
     */
    fun bindView(mObject: Any, toolTip: ToolTip) {
        val chartModel = mObject as ChartModel
        itemView.findViewById<TextView>(R.id.tv_titlecard).setText(chartModel.title)

        // Both icons follow one rule, so with an empty message the excel action cannot be reached
        // either.
        if (chartModel.message.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.GONE
        }

        // Listeners are set again on each bind, so a recycled holder acts on the model it was last
        // bound to.
        itemView.findViewById<ImageView>(R.id.iv_info).setOnClickListener {
            toolTip.showToolTip(itemView.findViewById<ImageView>(R.id.iv_info), chartModel.message, chartModel.title)
        }

        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            // With a null listener the tap does nothing.
            mIListFilterAction?.onClick(chartModel.title)
        }

        //recycler view

        val mRecyclerView: RecyclerView? = itemView.findViewById(R.id.rv_multicell)
        // A layout without rv_multicell makes bind throw NullPointerException.
        if (mRecyclerView == null) {
            throw NullPointerException()
        } else {
            mRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
            // chartValues must be an ArrayList of ChartModel at run time.
            val adapter = MultiCellAdapter(itemView.context, chartModel.chartValues as ArrayList<ChartModel>)
            itemView.findViewById<RecyclerView>(R.id.rv_multicell).adapter = adapter


        }

    }

}
