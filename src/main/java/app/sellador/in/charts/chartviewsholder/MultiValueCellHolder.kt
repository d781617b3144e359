/*
 * Shows a ChartModel whose chartValues is a ValueOnlyCardModel as a vertical stack of value rows,
 * with one inflated row per ValueCardModel in list order. bindView clears the card and appends the
 * rows that setValues builds. Each row gets a title, a left value, a right value and a message,
 * plus an arrow icon. The arrow's direction follows isNegative, its colour follows isNegative
 * together with isInverse, and it is hidden when the right value reads "0.0%".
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
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.ValueCardModel
import app.sellador.`in`.charts.models.ValueOnlyCardModel
import app.sellador.`in`.utils.Logger

class MultiValueCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * chartValues must be a ValueOnlyCardModel and every valuelist entry a ValueCardModel, or a
     * cast throws; an empty list leaves the card blank.
     */
    fun bindView(mObject: Any) {
        val mChartModel = mObject as ChartModel

        // Without this clear, a recycled holder would keep the previous model's rows and add the
        // new ones below them.
        itemView.findViewById<LinearLayout>(R.id.ll_card).removeAllViews()

        val model = mChartModel.chartValues as ValueOnlyCardModel

        for (i in model.valuelist.indices) {
            itemView.findViewById<LinearLayout>(R.id.ll_card).addView(setValues(model.valuelist.get(i) as ValueCardModel, itemView.context))
        }


    }

    private fun setValues(mValueCardModel: ValueCardModel, mContext: Context): View {
        var view = LayoutInflater.from(mContext).inflate(R.layout.view_valueonlycellcard, null)

        // The row is inflated without a parent, so width and height are set here for the
        // LinearLayout it joins.
        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = params


        view.findViewById<TextView>(R.id.tv_banner).text=mValueCardModel.title
        view.findViewById<TextView>(R.id.tv_left_value).text=mValueCardModel.leftValue

        view.findViewById<TextView>(R.id.tv_right_value).text=mValueCardModel.rightvalue

        view.findViewById<TextView>(R.id.tv_message).text=mValueCardModel.message

        Logger.logV("isNegative: "+mValueCardModel.isNegative)
        Logger.logV("value: "+mValueCardModel.leftValue)


        // Negative values turn the arrow 180 degrees, and it is red, or green when isInverse;
        // otherwise it points up and is green, or red when isInverse. For example, isNegative true
        // and isInverse true gives a green arrow pointing down.
        if(mValueCardModel.isNegative){
            // This is an exact string match: "0.0%" hides the arrow, but "0%" or "0.00%" still
            // shows it.
            if(mValueCardModel.rightvalue=="0.0%") {
                view.findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
            }else{
                view.findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE
            }
            view.findViewById<ImageView>(R.id.iv_up).rotation =180f
            if(mValueCardModel.isInverse){
                view.findViewById<ImageView>(R.id.iv_up).setColorFilter(ContextCompat.getColor(itemView.context,R.color.green))
            }else{
                view.findViewById<ImageView>(R.id.iv_up).setColorFilter(ContextCompat.getColor(itemView.context,R.color.red))
            }

        }else{
            if(mValueCardModel.rightvalue=="0.0%") {
                view.findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
            }else{
                view.findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE
            }
            view.findViewById<ImageView>(R.id.iv_up).rotation = 0f
            if(mValueCardModel.isInverse){
                view.findViewById<ImageView>(R.id.iv_up).setColorFilter(ContextCompat.getColor(itemView.context,R.color.red))
            }else{
                view.findViewById<ImageView>(R.id.iv_up).setColorFilter(ContextCompat.getColor(itemView.context,R.color.green))
            }
        }



        return view
    }
}
