/*
 * Binds a RevenueModel answer into a chatbot list row. The target and previous values are
 * formatted with a rupee prefix by IndianLargeValueFormatter, and the label is shown as text.
 * Current value and target become two pie slices. When both read as zero, a no-data layout
 * replaces the chart. Otherwise the chart is made visible and handed to PieChartBinding with those
 * slices.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.chartbinding.PieChartBinding
import app.sellador.`in`.charts.models.RevenueModel
import app.sellador.`in`.chatbot.models.ChatbotMasterModel

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate

import android.view.View

class ChatBotSalesViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
    val entries = ArrayList<PieEntry>()
    val entries1 = ArrayList<PieEntry>()
    fun bindView(mChatBotMasterModel: ChatbotMasterModel){
        // The item's data must be a RevenueModel; any other type makes this cast throw.
        val mRevenueModel : RevenueModel = mChatBotMasterModel.data as RevenueModel

        val tv_target = itemView.findViewById<TextView>(R.id.tv_target)
        // target and previous_value are strings parsed with toFloat, so non-numeric text throws
        // NumberFormatException here.
        tv_target.text = IndianLargeValueFormatter("₹").getFormattedValue(mRevenueModel.target.toFloat())

        val tv_previous_value = itemView.findViewById<TextView>(R.id.tv_previous_value)
        tv_previous_value.text = IndianLargeValueFormatter("₹").getFormattedValue(mRevenueModel.previous_value.toFloat())

        val tv_year_lable = itemView.findViewById<TextView>(R.id.tv_year_lable)
        tv_year_lable.text = mRevenueModel.label

        // entries is filled anew on every bind, so a recycled holder draws this answer's values.
        entries.clear()
        entries.add(PieEntry(mRevenueModel.current_value.toFloat(), "Current Sales"))
        entries.add(PieEntry(mRevenueModel.target.toFloat(), "Target Sales"))

        // Zero is detected by exact text, so "0.00" hides the chart but "0.000" or "00" count as
        // data and the chart is drawn with zero slices.
        if(isZeroValue(mRevenueModel.current_value) && isZeroValue(mRevenueModel.target)){

            itemView.findViewById<ConstraintLayout>(R.id.cl_no_data_found).visibility = View.VISIBLE
            itemView.findViewById<PieChart>(R.id.piechart).setVisibility(View.GONE)
            // Emptying the list leaves no slices behind when this row shows no data.
            entries.clear()
        }else{
            itemView.findViewById<ConstraintLayout>(R.id.cl_no_data_found).visibility = View.GONE
            itemView.findViewById<PieChart>(R.id.piechart).visibility = View.VISIBLE
            // The chart view, the two slices, the material palette and the context go to
            // PieChartBinding; the binding object itself is not kept.
            val mPieChartBinding = PieChartBinding(itemView.findViewById<PieChart>(R.id.piechart),entries,ColorTemplate.MATERIAL_COLORS,itemView.context,true)
        }

    }
    /**
     * Only the literal strings "0", "0.0" and "0.00" return true; no numeric parsing is done.
     */
    private fun isZeroValue(value : String) :  Boolean{
        when(value){
            "0","0.0","0.00"->{
                return true
            }
            else->{
                return false
            }
        }
    }
}
