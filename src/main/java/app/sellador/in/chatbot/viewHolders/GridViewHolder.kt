/*
 * Shows a chatbot grid reply: a table of rows with a row of filter buttons above it. bindView
 * stores the position, fills the table and then rebuilds the ButtonListModel list from the first
 * filter group, marking the stored selected index. addView then inflates one button per entry.
 * chartURL, filterTitle and pos are set in bindView and read later by the button listeners, so a
 * holder must be bound before any tap. When the device has a network, a tap marks only that button
 * as selected and passes the chart data, filter title, name, URL, position and index to
 * IChatbotItemAction.onClickGridCard.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.TableAdapter
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.chatbot.interfaces.IChatbotItemAction
import app.sellador.`in`.chatbot.models.ButtonListModel
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.chatbot.models.GridViewModel
import app.sellador.`in`.network.InternetConnectivity
import app.sellador.`in`.utils.CommonMethod

import com.google.android.flexbox.FlexboxLayout

class GridViewHolder(itemView: View, private var mIChatbotItemAction: IChatbotItemAction) : RecyclerView.ViewHolder(itemView) {
    lateinit var mGridViewModel: GridViewModel
    lateinit var buttonListModel: ArrayList<ButtonListModel>
    lateinit var chartURL: String
    lateinit var filterTitle: String
    /**
     * Holds -1 until the first bind, then the adapter position given to bindView, which each tap
     * passes back to the activity.
     */
    private var pos = -1

    fun bindView(data: ChatbotMasterModel, position: Int) {
        this.pos = position
        // The item's data must be a GridViewModel whose gridData is the ArrayList<TableModel> built
        // by ChatBotActivity.getGridList, or these casts throw ClassCastException.
        mGridViewModel = data.data as GridViewModel
        setGridValues()

        // A fresh list on each bind, so selection flags from an item shown earlier in this
        // recycled holder never carry over.
        buttonListModel = arrayListOf()

        chartURL = mGridViewModel.chartData.chartURL
        // Holders are recycled, so buttons from an earlier bind are cleared even when this item
        // has no filters.
        itemView.findViewById<FlexboxLayout>(R.id.fl_button).removeAllViews()
        // Only the first filter group becomes buttons.
        if (mGridViewModel.chartData.filter.isNotEmpty()) {
            // Set only when there is a filter group, which is also the only case in which buttons
            // and their listeners exist to read it.
            filterTitle = mGridViewModel.chartData.filter[0].filterTitle
            for (i in mGridViewModel.chartData.filter[0].filterData.indices) {
                buttonListModel.add(
                    ButtonListModel(
                        mGridViewModel.chartData.filter[0].filterData[i],
                        false,
                        mGridViewModel.chartData.filter[0].filterTitle
                    )
                )
            }
            // -1 means nothing is selected yet. Any other value must be a valid index into
            // filterData, or the lookup throws.
            if (mGridViewModel.chartData.selectedValue != -1)
                buttonListModel[mGridViewModel.chartData.selectedValue].isSelected = true
            addView()
        }
    }

    private fun setGridValues() {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.rv_grid)
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        recyclerView.adapter =
            TableAdapter(itemView.context, mGridViewModel.gridData as ArrayList<TableModel>)
    }

    private fun addView() {
        for (i in buttonListModel.indices) {
            val inflater = itemView.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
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
            // The listener captures this button's index i, which is passed back as the selected
            // index; the activity reloads the row and stores i in selectedValue.
            view.findViewById<TextView>(R.id.tv_multi_title).setOnClickListener {
                if (InternetConnectivity(itemView.context).checkConnectivity()) {
                    // Only the model flags change here. Backgrounds are painted by setBgResourece
                    // during addView, so the highlight moves only when the row is bound again.
                    for (j in buttonListModel.indices) {
                        buttonListModel[j].isSelected = false
                    }
                    buttonListModel[i].isSelected = true
                    mIChatbotItemAction.onClickGridCard(
                        mGridViewModel.chartData,
                        filterTitle,
                        buttonListModel[i].name,
                        chartURL, this.pos,
                        i
                    )
                } else {
                    // Offline, the selection flags are left as they were and the activity is not
                    // told about the tap.
                    CommonMethod(itemView.context).showToast("Error: The Internet connection appears to be offline.")
                }
            }
            itemView.findViewById<FlexboxLayout>(R.id.fl_button)
                .addView(view, params)
        }
    }

    /**
     * A selected button gets white text on btn_selected. Any other button gets dark text on
     * btn_unselected_chatbot.
     */
    private fun setBgResourece(isSelected: Boolean, view: TextView) {
        if (isSelected) {
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            view.setBackgroundResource(R.drawable.btn_selected)
        } else {
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_dark))
            view.setBackgroundResource(R.drawable.btn_unselected_chatbot)
        }
    }
}
