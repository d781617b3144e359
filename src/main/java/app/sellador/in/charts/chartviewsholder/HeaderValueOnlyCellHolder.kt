/*
 * Binds a value-only card: an upper-cased title plus a left value, right value, message and trend
 * arrow taken from ValueOnlyCardModel. bindView casts the item and its chartValues and hides the
 * info and export icons. It then walks valuelist, writing each entry into the same three text
 * views and arrow, so the last entry is what stays shown. The arrow is hidden for a right value of
 * exactly "0.0%" and points down for negative entries. It is coloured green or red, and isInverse
 * swaps the pairing.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.ValueOnlyCardModel

class HeaderValueOnlyCellHolder(
    itemView: View,
    dashboardChartAdapter: DashboardChartAdapter,
    private var mIListFilterAction: IListFilterAction?
) : RecyclerView.ViewHolder(itemView) {

    fun bindView(mObject: Any) {
        var mChartModel = mObject as ChartModel

        // chartValues must be a ValueOnlyCardModel; a null or any other type makes the cast throw.
        var mValueOnlyCardModel = mChartModel.chartValues as ValueOnlyCardModel

        itemView.findViewById<TextView>(R.id.tv_titlecard).text = mChartModel.title.toString().toUpperCase()
        itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.GONE
        // The export icon is hidden here, so the listener below can only fire if something else
        // makes the icon visible.
        itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            mIListFilterAction?.onClick(mChartModel.title)
        }
        // An empty valuelist leaves the text views and arrow as the recycled view last had them.
        for (i in 0 until mValueOnlyCardModel.valuelist.size) {

            itemView.findViewById<TextView>(R.id.tv_left_value).text =
                mValueOnlyCardModel.valuelist[i].leftValue
            itemView.findViewById<TextView>(R.id.tv_right_value).text =
                mValueOnlyCardModel.valuelist[i].rightvalue
            itemView.findViewById<TextView>(R.id.tv_message).text =
                mValueOnlyCardModel.valuelist[i].message

            // Arrow points down for negative values; colour flips for inverse metrics
            if (mValueOnlyCardModel.valuelist[i].isNegative) {
                // Only the exact string "0.0%" hides the arrow; "0%" or "0.00%" still shows it.
                if(mValueOnlyCardModel.valuelist[i].rightvalue == "0.0%"){
                    itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
                }else  itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE

                // Rotation and colour are set in every branch because a recycled view keeps the
                // values from its previous item.
                itemView.findViewById<ImageView>(R.id.iv_up).rotation = 180f

                // For example, isNegative true with isInverse false gives a red down arrow, while
                // isInverse true makes the same drop green.
                if (mValueOnlyCardModel.valuelist[i].isInverse) {

                    itemView.findViewById<ImageView>(R.id.iv_up).setColorFilter(
                        ContextCompat.getColor(itemView.context, R.color.green)
                    );

                } else {
                    itemView.findViewById<ImageView>(R.id.iv_up).setColorFilter(
                        ContextCompat.getColor(itemView.context, R.color.red)
                    );
                }
            } else {
                if(mValueOnlyCardModel.valuelist[i].rightvalue == "0.0%"){
                    itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
                }else  itemView.findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE


                itemView.findViewById<ImageView>(R.id.iv_up).rotation = 0f

                if (mValueOnlyCardModel.valuelist[i].isInverse) {
                    itemView.findViewById<ImageView>(R.id.iv_up).setColorFilter(
                        ContextCompat.getColor(itemView.context, R.color.red)
                    );
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_up).setColorFilter(
                        ContextCompat.getColor(itemView.context, R.color.green)
                    );
                }
            }
        }
    }
}
