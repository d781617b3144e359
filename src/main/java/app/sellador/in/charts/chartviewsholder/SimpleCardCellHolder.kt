/*
 * Binds a ChartModel to a plain text card, showing its title and its chartValues as text. Both the
 * info and export icons are hidden on every bind. The export icon still receives a listener that
 * reports the title to the optional filter action.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.tooltips.ToolTip

class SimpleCardCellHolder(
    itemView: View,
    dashboardChartAdapter: DashboardChartAdapter,
    private var mIListFilterAction: IListFilterAction?
) : RecyclerView.ViewHolder(
    itemView
) {
    var view: View? = null


    fun bindView(
        mObject: Any,
        mToolTip: ToolTip
    ) {
        var objC = mObject as ChartModel
        (itemView.findViewById(R.id.tv_titlecard) as TextView)?.let {
            it.text = objC.title
        }
        val text = itemView.findViewById<TextView>(R.id.tv_subtitle_list)
        // chartValues is shown via its toString, so the text depends entirely on that type's
        // string form.
        text.text = objC.chartValues.toString()
        itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.GONE

        // The listener is reset each bind so that a recycled holder reports the current card's
        // title.
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            mIListFilterAction?.onClick(objC.title)
        }

    }


}
