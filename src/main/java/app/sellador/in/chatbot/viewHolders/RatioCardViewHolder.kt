/*
 * Binds one chatbot list item into a card that compares a current value with either a previous
 * period or a target, with an optional row of filter buttons above it. bindView unpacks the item's
 * ratio-card payload, builds one button model per entry of the first filter, then calls addView to
 * inflate the buttons and setCard to fill the value texts and arrow icon. The fields set in
 * bindView are read later by the click listeners made in addView, so a tap always uses the values
 * from the latest bind. A tap clears every selection flag, marks the tapped button and hands the
 * chart data, filter title, button name, chart URL, adapter position and button index to the
 * IChatbotItemAction callback.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.chatbot.interfaces.IChatbotItemAction
import app.sellador.`in`.chatbot.models.ButtonListModel
import app.sellador.`in`.chatbot.models.ChatBotFilterModel
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.chatbot.models.RatioCardModel
import app.sellador.`in`.chatbot.models.RatioCardModelData
import app.sellador.`in`.chatbot.models.RatiocardMasterModel
import app.sellador.`in`.network.InternetConnectivity
import app.sellador.`in`.utils.CommonMethod

import com.google.android.flexbox.FlexboxLayout

class RatioCardViewHolder (itemView: View,
                           private var mIChatbotItemAction: IChatbotItemAction) :
    RecyclerView.ViewHolder(itemView){

    lateinit var buttonListModel: ArrayList<ButtonListModel>
    lateinit var chartURL: String
    /**
     * Stays -1 until bindView runs; it is passed to the callback so the receiver knows which list
     * item was tapped.
     */
    private var pos: Int = -1
    lateinit var mRatiocardMasterModel: RatiocardMasterModel
    lateinit var filterTitle: String
    lateinit var mRatioCardModel: RatioCardModel

    fun bindView(data: Any, position: Int)
    {
        pos = position
        // The item must wrap a RatiocardMasterModel; any other payload makes these casts throw
        // ClassCastException.
        mRatiocardMasterModel = (data as ChatbotMasterModel).data as RatiocardMasterModel
        // A fresh list on each bind keeps selection flags from a previously bound item out of this
        // one.
        buttonListModel = ArrayList<ButtonListModel>()

        chartURL = mRatiocardMasterModel.chartData.chartURL

        // Only the first filter entry is used, even when the chart data holds several.
        if (mRatiocardMasterModel.chartData.filter.isNotEmpty()) {
            filterTitle =
                (mRatiocardMasterModel.chartData.filter[0] as ChatBotFilterModel).filterTitle
            val size =
                (mRatiocardMasterModel.chartData.filter[0] as ChatBotFilterModel).filterData.size
            for (i in 0 until size) {
                buttonListModel.add(
                    ButtonListModel(
                        (mRatiocardMasterModel.chartData.filter[0] as ChatBotFilterModel).filterData[i] as String,
                        false,
                        (mRatiocardMasterModel.chartData.filter[0] as ChatBotFilterModel).filterTitle
                    )
                )
            }

            // -1 means no button is preselected; any other value is an index into the filter data,
            // so 1 marks the second button.
            if (mRatiocardMasterModel.chartData.selectedValue != -1)
                buttonListModel[mRatiocardMasterModel.chartData.selectedValue].isSelected =
                    true

            addView()
        } else {
            // With no filters, buttons left over from an earlier item bound to this recycled
            // holder are removed.
            itemView.findViewById<FlexboxLayout>(R.id.fl_button).removeAllViews()
        }
        setCard()
    }

    private fun setCard() {
        mRatioCardModel = mRatiocardMasterModel.apiData
        // Only the first data entry is read. A non-null cardTitle selects the previous-period
        // comparison, and a null one selects the ratio-against-target layout.
        if((mRatioCardModel.model.data[0] as RatioCardModelData).cardTitle != null){

            val formatter = IndianLargeValueFormatter("d")
            val v0 = formatter.getFormattedValue((mRatioCardModel.model.data[0] as RatioCardModelData).currentValue.toFloat())
            // For current 80 and previous 100 this gives -20, which shows as "20%" with the arrow
            // turned 180 degrees and tinted red.
            val percentage = getPercentage((mRatioCardModel.model.data[0] as RatioCardModelData).currentValue.toFloat(), (mRatioCardModel.model.data[0] as RatioCardModelData).previousValue.toFloat())
            val v1 = IndianLargeValueFormatter("d").getFormattedValue((mRatioCardModel.model.data[0] as RatioCardModelData).previousValue.toFloat())
            // The previous value and its year go on a second line under the main value.
            val res = "$v1\n(PYTD:${(mRatioCardModel.model.data[0] as RatioCardModelData).previousYear})"
            itemView.findViewById<TextView>(R.id.tv_chart_left_value).text = v0
            // Only the size of the change is printed; its direction is shown by the arrow's
            // rotation and colour.
            itemView.findViewById<TextView>(R.id.tv_chart_right_value).text = "${if (percentage < 0) percentage * (-1) else percentage}%"
            itemView.findViewById<TextView>(R.id.tv_chart_message).text = res
            // The comparison is strictly below zero, so an unchanged value (0%) gets the green
            // upward arrow.
            if (getPercentage((mRatioCardModel.model.data[0] as RatioCardModelData).currentValue.toFloat(), (mRatioCardModel.model.data[0] as RatioCardModelData).previousValue.toFloat()) < 0){
                itemView.findViewById<ImageView>(R.id.iv_up).rotation = 180f
                itemView.findViewById<ImageView>(R.id.iv_up).visibility= View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_up).setColorFilter(ContextCompat.getColor(itemView.context, R.color.red))
            }else{
                itemView.findViewById<ImageView>(R.id.iv_up).rotation = 0f
                itemView.findViewById<ImageView>(R.id.iv_up).visibility= View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_up).setColorFilter(ContextCompat.getColor(itemView.context, R.color.green))
            }
        }
        else{
            // For current 3.5 and target 2 the left text reads "3.5:2" and the right text "2:1";
            // target is truncated to an integer in both.
            itemView.findViewById<TextView>(R.id.tv_chart_left_value).text = "${(mRatioCardModel.model.data[0] as RatioCardModelData).currentValue}:${(mRatioCardModel.model.data[0] as RatioCardModelData).target.toInt()}"
            itemView.findViewById<TextView>(R.id.tv_chart_right_value).text = "${(mRatioCardModel.model.data[0] as RatioCardModelData).target.toInt()}:1"
            if ((mRatioCardModel.model.data[0] as RatioCardModelData).currentValue > (mRatioCardModel.model.data[0] as RatioCardModelData).target.toFloat())
                // The message is set only above target. Otherwise the view is cleared.
                itemView.findViewById<TextView>(R.id.tv_chart_message).text = "Target:${(mRatioCardModel.model.data[0] as RatioCardModelData).target} or higher"
            else
                itemView.findViewById<TextView>(R.id.tv_chart_message).text = ""

            // The test is strict, so a value exactly at target gets the red downward arrow.
            if ((mRatioCardModel.model.data[0] as RatioCardModelData).currentValue > (mRatioCardModel.model.data[0] as RatioCardModelData).target.toFloat()){
                itemView.findViewById<ImageView>(R.id.iv_up).rotation = 0f
                itemView.findViewById<ImageView>(R.id.iv_up).visibility= View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_up).setColorFilter(ContextCompat.getColor(itemView.context, R.color.green))
            }else{
                itemView.findViewById<ImageView>(R.id.iv_up).rotation = 180f
                itemView.findViewById<ImageView>(R.id.iv_up).visibility= View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_up).setColorFilter(ContextCompat.getColor(itemView.context, R.color.red))
            }
        }
    }

    private fun addView() {
        // Clearing first stops a rebind from stacking a second set of buttons onto the old ones.
        itemView.findViewById<FlexboxLayout>(R.id.fl_button).removeAllViews()
        val size = buttonListModel.size
        for (i in 0 until size) {
            val inflater = itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
            // Inflated without a parent; the FlexboxLayout params built below are applied when the
            // view is added.
            val view = inflater.inflate(R.layout.view_multi_buttons, null)

            val params = FlexboxLayout.LayoutParams(
                    view.context.resources.getDimensionPixelSize(R.dimen._100sdp),
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
            )
            // These margins are raw pixels, unlike the width, which comes from a dimension
            // resource.
            params.rightMargin = 20

            params.bottomMargin = 10

            view.findViewById<TextView>(R.id.tv_multi_title).text = buttonListModel[i].name

            setBgResourece(
                    buttonListModel[i].isSelected, view.findViewById(R.id.tv_multi_title))
            // The listener captures this loop's i, so each button reports its own index; the inner
            // loop's i does not leak out of its block.
            view.findViewById<TextView>(R.id.tv_multi_title).setOnClickListener {
                // When offline only a toast is shown and the selection flags stay as they were.
                if (InternetConnectivity(itemView.context).checkConnectivity()) {
                    val size = buttonListModel.size
                    for (i in 0 until size)
                        buttonListModel[i].isSelected = false

                    // Only the model flag changes here; the button backgrounds are not redrawn by
                    // this listener.
                    buttonListModel[i].isSelected = true

                    mIChatbotItemAction.onClickRatioCard(
                        mRatiocardMasterModel.chartData,
                        filterTitle,
                        buttonListModel[i].name,
                        chartURL,
                        pos,
                        i
                    )
                } else
                    CommonMethod(itemView.context).showToast("Error: The Internet connection appears to be offline.")
            }

            // With exactly two buttons the title text view itself also gets the fixed width, not
            // just its container.
            if (buttonListModel.size == 2) {
                val mLayoutParams = ViewGroup.LayoutParams(
                        view.context.resources.getDimensionPixelSize(R.dimen._100sdp),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )

                view.findViewById<TextView>(R.id.tv_multi_title).layoutParams = mLayoutParams
            }
            itemView.findViewById<FlexboxLayout>(R.id.fl_button).addView(view, params)
        }
    }

    /**
     * Selected buttons get white text on the selected drawable, and the rest get dark text on the
     * unselected drawable.
     */
    private fun setBgResourece(isSelected: Boolean, view: TextView){
        if(isSelected)
        {
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            view.setBackgroundResource(R.drawable.btn_selected)
        }
        else
        {
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_dark))
            view.setBackgroundResource(R.drawable.btn_unselected)
        }
    }

    // Percent change; a previous value whose integer part is 0 is replaced by 1 as divisor
    private fun getPercentage(cValue: Float, pValue: Float): Float {
        // For current 150 and previous 100 the result is 50. For previous 0.5 and current 2, 0.5
        // truncates to 0, so the result is 100 × 1.5 / 1 = 150.
        return (if (pValue.toInt() == 0) {
            100*(cValue - pValue) /1
        } else {
            100*(cValue - pValue) /pValue
        })
    }
}
