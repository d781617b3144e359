/*
 * Binds one table row with a header, a subtitle, an optional arrow, and a click that reports the
 * row's header and id through IItemCLick. Text sizes drop to the small dimensions when the model
 * asks for them. Otherwise they go back to the sizes captured when the holder was created.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.TableAdapter
import app.sellador.`in`.charts.interfaces.IItemCLick
import app.sellador.`in`.charts.models.TableModel

class TableViewEvenCellHolder(itemView: View, tableAdapter: TableAdapter, private var monIItemCLick: IItemCLick?) : RecyclerView.ViewHolder(itemView){

    /**
     * These sizes are taken once, in pixels, from the freshly inflated layout before any bind
     * changes them. Without them, a holder recycled from a small-font row could not return to its
     * normal size.
     */
    private val defaultHeaderTextSize = itemView.findViewById<TextView>(R.id.tv_header_list).textSize
    private val defaultSubtitleTextSize = itemView.findViewById<TextView>(R.id.tv_subtitle_list).textSize

    fun bindView(mObject:Any){
        val tableModel=mObject as TableModel

        itemView.findViewById<TextView>(R.id.tv_header_list).setText(tableModel.header)

        itemView.findViewById<TextView>(R.id.tv_subtitle_list).setText(tableModel.subtitle)

        // The arrow shows only when visible equals 1. Any other value hides it.
        if(tableModel.visible==1){
            itemView.findViewById<LinearLayout>(R.id.ll_arrow).visibility=View.VISIBLE
        }else{
            itemView.findViewById<LinearLayout>(R.id.ll_arrow).visibility=View.GONE
        }

        // The click goes on ll_odd. If the callback is null, a tap does nothing.
        itemView.findViewById<LinearLayout>(R.id.ll_odd).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                monIItemCLick?.onClick(tableModel.header,tableModel.id)
            }

        })
        // getDimension returns pixels, so the size unit is COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        if(tableModel.isSmallFontRequired){
            itemView.findViewById<TextView>(R.id.tv_header_list)
                .setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    itemView.context.resources.getDimension(R.dimen.small_size)
                )
            itemView.findViewById<TextView>(R.id.tv_subtitle_list)
                .setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    itemView.context.resources.getDimension(R.dimen.extra_small_size)
                )
        }else{
            // This branch puts back the sizes captured at construction.
            itemView.findViewById<TextView>(R.id.tv_header_list)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultHeaderTextSize)
            itemView.findViewById<TextView>(R.id.tv_subtitle_list)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSubtitleTextSize)
        }
    }
}
