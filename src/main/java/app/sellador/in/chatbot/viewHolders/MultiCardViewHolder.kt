/*
 * Fills a chatbot card row that compares a previous and a current value, shows the direction of
 * change, and offers a row of filter buttons. bindView first fills the card and its border and
 * arrow. It then rebuilds buttonListModel from the first filter group and works out the comparison
 * phrase, and only after that draws the buttons and the bottom label, because
 * setMultiCardBottomLabel reads the message set in that step. Clicking a button updates the
 * selection flags and reports the choice to the IChatbotItemAction passed to the constructor; the
 * click does not restyle the buttons itself.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.chatbot.interfaces.IChatbotItemAction
import app.sellador.`in`.chatbot.models.ButtonListModel
import app.sellador.`in`.chatbot.models.ChatBotFilterModel
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.chatbot.models.MulticardMasterModel
import app.sellador.`in`.network.InternetConnectivity
import app.sellador.`in`.utils.CommonMethod

import com.google.android.flexbox.FlexboxLayout

class MultiCardViewHolder(itemView: View, mIChatBotItemAction: IChatbotItemAction) : RecyclerView.ViewHolder(itemView) {
    private var mIChatbotItemAction: IChatbotItemAction
    lateinit var mMulticardMasterModel: MulticardMasterModel
    lateinit var buttonListModel: ArrayList<ButtonListModel>
    lateinit var chartURL: String
    /**
     * Assigned only when there is at least one filter group. With no filters no buttons are added,
     * so no click handler can read it before it is set.
     */
    lateinit var filterTitle: String
    /**
     * Comparison phrase appended after the percentage in the bottom label, for example " compare
     * to previous month".
     */
    private var message=""
    /**
     * Adapter position from the latest bindView, passed back on each button click; -1 before the
     * first bind.
     */
    private var pos=-1

    init {
        this.mIChatbotItemAction = mIChatBotItemAction
    }

    fun bindView(data: Any, position: Int) {
        this.pos=position
        // data must be a ChatbotMasterModel whose data is a MulticardMasterModel, otherwise the
        // cast throws.
        mMulticardMasterModel = (data as ChatbotMasterModel).data as MulticardMasterModel
        setMultiCardValues()

        // A new list on every bind keeps a recycled holder from showing buttons or selections left
        // over from an earlier item.
        buttonListModel = arrayListOf()

        chartURL = mMulticardMasterModel.chartData.chartURL
        // Only the first filter group becomes buttons. With no filters, no buttons are drawn and
        // message is empty.
        message = ""
        if (mMulticardMasterModel.chartData.filter.isNotEmpty()) {
            filterTitle = (mMulticardMasterModel.chartData.filter[0] as ChatBotFilterModel).filterTitle
            for (i in (mMulticardMasterModel.chartData.filter[0] as ChatBotFilterModel).filterData.indices) {
                buttonListModel.add(
                    ButtonListModel(
                        (mMulticardMasterModel.chartData.filter[0] as ChatBotFilterModel).filterData[i],
                        false,
                        (mMulticardMasterModel.chartData.filter[0] as ChatBotFilterModel).filterTitle,
                    )
                )
            }
            // selectedValue -1 means no button is chosen: the phrase then comes from the first
            // button, but no button is marked. Example: filterData ["WoW","MoM"] with
            // selectedValue 1 marks MoM and sets message to " compare to previous month". Any
            // other value must be a valid index into filterData.
            if(mMulticardMasterModel.chartData.selectedValue != -1)
            {
                buttonListModel[mMulticardMasterModel.chartData.selectedValue].isSelected = true
                message=getName(buttonListModel[mMulticardMasterModel.chartData.selectedValue].name)
            }else{
                message=getName(buttonListModel[0].name)
            }
        }
        // Buttons are drawn from the list just built, and the label uses the message just set, so
        // these calls must come last.
        addView()
        setMultiCardBottomLabel()
    }

    private fun setMultiCardBottomLabel() {
        // Keys are compared case-insensitively and only the first match is used; list[0] throws if
        // no "changeper" entry exists. Example: value "12.5" with message " compare to previous
        // year" gives "12.5% compare to previous year".
        val list =
            mMulticardMasterModel.apiData.model.variables.filter { it.key.lowercase() == "changeper" }
        itemView.findViewById<TextView>(R.id.tv_message).text = list[0].value +"%"+message
    }

    private fun setMultiCardValues() {

        // Only the first entry of data feeds the card, and all four fields come from it.
        itemView.findViewById<TextView>(R.id.tv_multicard_title).text =
            mMulticardMasterModel.apiData.model.data[0].cardTitle

        // Both values are converted with toFloat and formatted by IndianLargeValueFormatter, so
        // the card shows the formatter's text, not the raw value.
        itemView.findViewById<TextView>(R.id.tv_multicard_pv).text =
            IndianLargeValueFormatter("df").getFormattedValue(
                mMulticardMasterModel.apiData.model.data[0].previousValue.toFloat()
            )
        itemView.findViewById<TextView>(R.id.tv_multicard_pv_year).text =
            mMulticardMasterModel.apiData.model.data[0].previousPeriod

        itemView.findViewById<TextView>(R.id.tv_multicard_cv).text =
            IndianLargeValueFormatter("df").getFormattedValue(
                mMulticardMasterModel.apiData.model.data[0].currentValue.toFloat()
            )
        itemView.findViewById<TextView>(R.id.tv_multicard_cv_year).text =
            mMulticardMasterModel.apiData.model.data[0].currentPeriod

        setStrokeColor()
    }

    private fun setStrokeColor() {
        val changeBackground = itemView.findViewById<ConstraintLayout>(R.id.cl_multicard_parent)
        // mutate() gives this view its own drawable, so changing the stroke does not spread to
        // other views that share the same background. The background must be a GradientDrawable or
        // the cast throws.
        val mGradientDrawable = changeBackground.background.mutate() as GradientDrawable
        val list = mMulticardMasterModel.apiData.model.variables.filter { it.key.lowercase() == "change" }
        // The first "change" variable is matched case-insensitively; if none exists, list[0]
        // throws. A value other than the three handled leaves the stroke, arrow and message
        // visibility as they were.
        when (list[0].value.lowercase()){
            "increased" -> {
                itemView.findViewById<ImageView>(R.id.tv_multicard_image).visibility = View.VISIBLE
                mGradientDrawable.setStroke(
                    itemView.context.resources.getDimensionPixelOffset(R.dimen._1sdp),
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.header
                    )
                )
                itemView.findViewById<ImageView>(R.id.tv_multicard_image)
                    .setImageResource(R.drawable.ic_up_icon)
                // Both directions use the same up icon: 0 degrees points up for an increase, and
                // 180 degrees turns it down for a decrease.
                itemView.findViewById<ImageView>(R.id.tv_multicard_image).rotation = 0F
                itemView.findViewById<ImageView>(R.id.tv_multicard_image).setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.green
                    )
                )
                itemView.findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE

            }
            "decreased" -> {
                itemView.findViewById<ImageView>(R.id.tv_multicard_image).visibility = View.VISIBLE
                mGradientDrawable.setStroke(
                    itemView.context.resources.getDimensionPixelOffset(R.dimen._1sdp),
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.red
                    )
                )
                itemView.findViewById<ImageView>(R.id.tv_multicard_image)
                    .setImageResource(R.drawable.ic_up_icon)
                itemView.findViewById<ImageView>(R.id.tv_multicard_image).rotation = 180F
                itemView.findViewById<ImageView>(R.id.tv_multicard_image).setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.red
                    )
                )
                itemView.findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE

            }
            "no change" -> {
                mGradientDrawable.setStroke(
                    itemView.context.resources.getDimensionPixelOffset(R.dimen._1sdp),
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.yellow
                    )
                )
                // INVISIBLE keeps the arrow's space in the layout, while GONE drops the message
                // line from the layout entirely.
                itemView.findViewById<ImageView>(R.id.tv_multicard_image).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tv_message).visibility = View.GONE
            }
        }

    }

    private fun addView() {
        // Clears the buttons from the previous bind so that rebinding does not stack a second set.
        itemView.findViewById<FlexboxLayout>(R.id.fl_button).removeAllViews()
        for (i in buttonListModel.indices) {
            val inflater = itemView.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent, so the size comes from the params below: a fixed _50sdp
            // width, wrapped height, and 10 px margins on the right and bottom.
            val view = inflater.inflate(R.layout.view_multi_buttons, null)
            val params = FlexboxLayout.LayoutParams(
                view.context.resources.getDimensionPixelOffset(R.dimen._50sdp),
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 10, 10)

            view.findViewById<TextView>(R.id.tv_multi_title).text = buttonListModel[i].name
            setBgResourece(
                buttonListModel[i].isSelected,
                view.findViewById<TextView>(R.id.tv_multi_title)
            )
            // Each handler captures its own index i. When online, it clears every flag, marks
            // button i, and reports position and index. When offline, it only shows a toast and
            // leaves the flags unchanged.
            view.findViewById<TextView>(R.id.tv_multi_title).setOnClickListener {
                if (InternetConnectivity(itemView.context).checkConnectivity()) {
                    for (j in buttonListModel.indices) {
                        buttonListModel[j].isSelected = false
                    }
                    buttonListModel[i].isSelected = true
                    mIChatbotItemAction.onClickMultiCard(
                        mMulticardMasterModel,
                        filterTitle,
                        buttonListModel[i].name,
                        chartURL,this.pos,
                        i
                    )
                } else {
                    CommonMethod(itemView.context).showToast("Error: The Internet connection appears to be offline.")
                }
            }
            itemView.findViewById<FlexboxLayout>(R.id.fl_button)
                .addView(view, params)

        }
    }

    private fun setBgResourece(isSelected: Boolean, view: TextView) {
        // Only the selection state picks the colours; a selected button gets white text on
        // btn_selected.
        if (isSelected) {
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            view.setBackgroundResource(R.drawable.btn_selected)
        } else {
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_dark))
            view.setBackgroundResource(R.drawable.btn_unselected_chatbot)
        }
    }
    /**
     * Maps a period code, ignoring case, to the phrase shown after the percentage, for example
     * "YoY" to " compare to previous year". Any unknown code falls back to the weekly phrase. The
     * leading space separates the phrase from the "%" sign.
     */
    private fun getName(input: String): String {
        return when (input.lowercase()) {
            "wow" -> {
                " compare to previous week"
            }
            "mom" -> {
                " compare to previous month"
            }
            "qoq" -> {
                " compare to previous quarter"
            }
            "yoy" -> {
                " compare to previous year"
            }
            else -> {
                " compare to previous week"
            }
        }
    }
}
