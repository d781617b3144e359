/*
 * Fills one dashboard card that pairs a chart with a value row: the title, a chart view from
 * DynamicView, the first value entry's left value, right value and message, the iv_info and
 * iv_excel icons, and a rotated and tinted iv_up arrow. bindView does all of this on each bind. It
 * reads a ChartModel whose chartValues hold a ChartWithValueModel. Across binds the holder keeps
 * only the last built chart view and the filter action given to its constructor.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.adapter.DynamicView
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.ChartWithValueModel
import app.sellador.`in`.charts.models.ValueCardModel
import app.sellador.`in`.tooltips.ToolTip

class ValueWithChartHolder(
    itemView: View,
    dashboardChartAdapter: DashboardChartAdapter,
    private var mIListFilterAction: IListFilterAction?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Holds the chart view built by the latest bindView call. Each bind replaces it.
     */
    var view: View? = null
    fun bindView(mObject: Any, mToolTip: ToolTip) {

        // Both casts throw ClassCastException unless the item is a ChartModel whose chartValues is
        // a ChartWithValueModel, so only such items may be bound here.
        val chartModel = mObject as ChartModel

        val model = chartModel.chartValues as ChartWithValueModel

        val title = itemView.findViewById<TextView>(R.id.tv_titlecard)

        title.text = chartModel.title

        // The chart is built on every bind and the container cleared first, so a recycled holder
        // shows this card's chart alone.
        view = DynamicView(chartModel, itemView.context, model.data).getCardType()
        val constraintLayout =
            itemView.findViewById<ConstraintLayout>(R.id.cl_card_view)
        constraintLayout.removeAllViews()
        constraintLayout.addView(view)

        val leftValue = itemView.findViewById<TextView>(R.id.tv_chart_left_value)
        // Only the first entry of valuelist is ever shown. An empty list throws
        // IndexOutOfBoundsException at this line.
        leftValue.text = model.valuelist[0].leftValue

        val rightValue = itemView.findViewById<TextView>(R.id.tv_chart_right_value)
        rightValue.text = model.valuelist[0].rightvalue

        val message = itemView.findViewById<TextView>(R.id.tv_chart_message)
        message.text = model.valuelist[0].message

        // The two icons share one rule: an empty chart message hides both, and any other message
        // shows both.
        if (chartModel.message.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.GONE
        }

        // Listeners are set again on every bind and replace the earlier ones, so a click acts on
        // the chartModel of the card now bound, not on one from before recycling.
        itemView.findViewById<ImageView>(R.id.iv_info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mToolTip.showToolTip(itemView.findViewById<ImageView>(R.id.iv_info),
                    chartModel.message, chartModel.title
                )
            }

        })

        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // With a null filter action the tap does nothing; otherwise the action receives
                // the card title.
                mIListFilterAction?.onClick(chartModel.title)
            }

        })

        // Arrow direction follows the sign; its colour flips when the metric is inverse.
        // A zero change hides the arrow.
        if (model.valuelist[0].isNegative) {

            // A negative change points the arrow down. An inverse metric turns it green and any
            // other metric turns it red.
            if (model.valuelist[0].isInverse) {

                // Each branch sets rotation, visibility and tint every time, so no arrow state
                // from a recycled card is carried over.
                itemView.findViewById<ImageView>(R.id.iv_up).rotation = 180.0F
                // Only the exact text "0.0%" hides the arrow. Texts such as "0%" or "0.00%" leave
                // it visible.
                if (model.valuelist[0].rightvalue == "0.0%") {
                    itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
                }else{
                    itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE
                }
                itemView.findViewById<ImageView>(R.id.iv_up)
                    .setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.green
                        )
                    )

            } else {

                itemView.findViewById<ImageView>(R.id.iv_up).rotation = 180.0F
                if (model.valuelist[0].rightvalue == "0.0%") {
                    itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
                }else{
                    itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE
                }
                itemView.findViewById<ImageView>(R.id.iv_up)
                    .setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.red
                        )
                    )
            }
        } else {
            // A non-negative change points the arrow up, the mirror of the branch above: red when
            // inverse, green otherwise.
            if (model.valuelist[0].isInverse) {

                itemView.findViewById<ImageView>(R.id.iv_up).rotation = 0F
                if (model.valuelist[0].rightvalue == "0.0%") {
                    itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
                }else{
                    itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE
                }
                itemView.findViewById<ImageView>(R.id.iv_up)
                    .setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.red
                        )
                    )
            } else {

                itemView.findViewById<ImageView>(R.id.iv_up).rotation = 0F
                if (model.valuelist[0].rightvalue == "0.0%") {
                    itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
                }else{
                    itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE
                }
                itemView.findViewById<ImageView>(R.id.iv_up)
                    .setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.green
                        )
                    )
            }
        }
    }
}
