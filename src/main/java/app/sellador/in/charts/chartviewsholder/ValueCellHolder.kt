/*
 * Builds a dashboard card whose body is a vertical list of value rows. bindView sets the title,
 * clears the earlier rows from the container, and shows or hides the info and export icons
 * depending on whether the chart message is empty. It then wires the tooltip and the filter-action
 * callback and adds one child view per ValueCardModel through setValues. Clearing before adding
 * keeps a recycled holder from stacking rows from an earlier model. setValues fills the row texts
 * and sets the trend arrow's visibility, direction and tint from the model.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.ValueCardModel
import app.sellador.`in`.charts.models.ValueOnlyCardModel
import app.sellador.`in`.sharedPreferenceManager.SharedPreference
import app.sellador.`in`.tooltips.ToolTip
import app.sellador.`in`.utils.Logger

class ValueCellHolder(itemView: View, dashboardChartAdapter: DashboardChartAdapter, private var mIListFilterAction: IListFilterAction?) :  RecyclerView.ViewHolder(itemView){

    var sharedPreferences: SharedPreference? = null

    fun bindView(mObject: Any, mToolTip: ToolTip) =
        with(itemView){

            val mChartModel = mObject as ChartModel

            findViewById<TextView>(R.id.tv_titlecard).text = mChartModel.title
            // This must run before the loop below; without it, a recycled card keeps the rows of
            // the last model it showed and adds the new rows after them.
            findViewById<LinearLayout>(R.id.ll_card).removeAllViews()

            // Both icons depend on the message alone, so an empty message hides info and export
            // together, even though export only passes the title.
            if (mChartModel.message.isNotEmpty()){
                findViewById<ImageView>(R.id.iv_info).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_excel).visibility = View.VISIBLE
            }
            else{
                findViewById<ImageView>(R.id.iv_info).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_excel).visibility = View.GONE

            }

            findViewById<ImageView>(R.id.iv_info).setOnClickListener {

                // The icon itself is the anchor, with the message as body and the title as
                // heading.
                mToolTip.showToolTip(findViewById<ImageView>(R.id.iv_info),mChartModel.message,mChartModel.title)
            }

            // chartValues must be a ValueOnlyCardModel, or this cast throws ClassCastException.
            val mValueOnlyModel = mChartModel.chartValues as ValueOnlyCardModel
            findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
                // The listener must be set whenever this icon can be tapped, because !! throws on
                // null at tap time.
                mIListFilterAction!!.onClick(mChartModel.title)
            }

            // One row per list entry, in list order; an empty list leaves only the title on the
            // card.
            for (i in 0 until mValueOnlyModel.valuelist.size){
                findViewById<LinearLayout>(R.id.ll_card).addView(setValues(mValueOnlyModel.valuelist[i],context))
            }

        }

    private fun setValues(mValueCardModel: ValueCardModel, mContext: Context): View {

        // With a null parent the XML root's layout params are dropped, so the params set below
        // give full width and content height inside the vertical container.
        val childLayout = LayoutInflater.from(mContext).inflate(R.layout.view_valueonlycellcard, null)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        childLayout.layoutParams = lp
        childLayout.findViewById<TextView>(R.id.tv_banner).text = mValueCardModel.title
        childLayout.findViewById<TextView>(R.id.tv_left_value).text = mValueCardModel.leftValue
        childLayout.findViewById<TextView>(R.id.tv_right_value).text = mValueCardModel.rightvalue
        childLayout.findViewById<TextView>(R.id.tv_message).text = mValueCardModel.message
        Logger.logV("isNegative: "+mValueCardModel.isNegative)
        // A zero change shows no trend arrow; otherwise the arrow points down in red or up in green
        if (mValueCardModel.isNegative){
            // Only the exact text "0.0%" hides the arrow; "0%" or "0.00%" still shows it.
            if (mValueCardModel.rightvalue.equals("0.0%"))
                childLayout.findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
            else
                childLayout.findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE

            // 180 degrees turns the up arrow to point down; rotation and tint are applied even
            // when the arrow is hidden.
            childLayout.findViewById<ImageView>(R.id.iv_up).rotation = 180f
            childLayout.findViewById<ImageView>(R.id.iv_up).setColorFilter(ContextCompat.getColor(itemView.context, R.color.red))
        }else{
            if (mValueCardModel.rightvalue.equals("0.0%"))
                childLayout.findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
            else
                childLayout.findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE

            childLayout.findViewById<ImageView>(R.id.iv_up).rotation = 0f
            childLayout.findViewById<ImageView>(R.id.iv_up).setColorFilter(ContextCompat.getColor(itemView.context, R.color.green))

        }


        return childLayout
    }


}
