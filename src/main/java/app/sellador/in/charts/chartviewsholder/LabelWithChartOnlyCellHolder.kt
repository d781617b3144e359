/*
 * Binds a chart card that shows a label line under its title. bindView casts the item to
 * ChartModel and sets the title and label. It shows the info and export icons only when the
 * message is non-empty and wires them to the tooltip and the filter-action callback. It then
 * rebuilds the chart container.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.adapter.DynamicView
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.tooltips.ToolTip

class LabelWithChartOnlyCellHolder(
    itemView: View,
    dashboardChartAdapter: DashboardChartAdapter,
    private var mIListFilterAction: IListFilterAction?
) : RecyclerView.ViewHolder(itemView) {

    fun bindView(mObject: Any, mToolTip: ToolTip) {
        // The cast throws if the item is not a ChartModel.
        var mChartModel = mObject as ChartModel

        itemView.findViewById<TextView>(R.id.tv_titlecard).text = mChartModel.title
        itemView.findViewById<TextView>(R.id.tv_chart_label).text = mChartModel.label

        // With a null IListFilterAction this tap does nothing.
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            mIListFilterAction?.onClick(mChartModel.title)
        }

        if (mChartModel.message.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.VISIBLE

        } else {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.GONE

        }

        // The listener is set even when the icon is gone; a gone icon just never receives taps.
        itemView.findViewById<ImageView>(R.id.iv_info).setOnClickListener {
            mToolTip.showToolTip(itemView.findViewById<ImageView>(R.id.iv_info),mChartModel.message,mChartModel.title)
        }
        // The container is cleared first, so a rebind shows this card's chart alone. A null
        // chartValues leaves it without a chart, while the title and label still show.
        itemView.findViewById<ConstraintLayout>(R.id.cl_card_view).removeAllViews()
        if(mChartModel.chartValues != null) itemView.findViewById<ConstraintLayout>(R.id.cl_card_view).addView(
            DynamicView(mChartModel, itemView.context).getCardType()
        )

    }
}
