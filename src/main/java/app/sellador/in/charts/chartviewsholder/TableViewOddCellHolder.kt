/*
 * Binds a TableModel to one table row. It sets the header and subtitle text and shows or hides the
 * arrow container based on the model's visible flag. Taps on the row container go to the optional
 * click listener with the header and id. Both texts switch between small dimension sizes and the
 * sizes they had when inflated. Those default sizes are read once when the holder is built, before
 * any bind, so a recycled row that was shrunk for one model returns to its original size for the
 * next.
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

class TableViewOddCellHolder(itemView: View, tableAdapter: TableAdapter, private var monIItemCLick: IItemCLick?) : RecyclerView.ViewHolder(itemView) {
    /**
     * Read in pixels at construction, before any bind can change it, so a later bind can restore
     * the size from an earlier small-font bind.
     */
    private val defaultHeaderSize = itemView.findViewById<TextView>(R.id.tv_header_list).textSize
    private val defaultSubtitleSize = itemView.findViewById<TextView>(R.id.tv_subtitle_list).textSize
    fun bindView(mObject: Any) =
        with(itemView){

            // Any object other than a TableModel fails here with ClassCastException.
            val mData = mObject as TableModel
            findViewById<TextView>(R.id.tv_header_list).text = mData.header
            findViewById<TextView>(R.id.tv_subtitle_list).text = mData.subtitle
            // Only the value 1 shows the arrow; 0 or any other value hides it with GONE, so it
            // takes no space.
            if (mData.visible == 1)
                findViewById<LinearLayout>(R.id.ll_arrow).visibility = View.VISIBLE
            else
                findViewById<LinearLayout>(R.id.ll_arrow).visibility = View.GONE

            // Each bind replaces the listener, so a tap reports the model bound now; with a null
            // listener the tap does nothing.
            findViewById<LinearLayout>(R.id.ll_even).setOnClickListener {
                monIItemCLick?.onClick(mData.header,mData.id)
            }

            if (mData.isSmallFontRequired){
                // getDimension returns pixels, which matches COMPLEX_UNIT_PX.
                findViewById<TextView>(R.id.tv_header_list).setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.small_size))
                findViewById<TextView>(R.id.tv_subtitle_list).setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.extra_small_size))
            } else {
                findViewById<TextView>(R.id.tv_header_list).setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultHeaderSize)
                findViewById<TextView>(R.id.tv_subtitle_list).setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultSubtitleSize)
            }

        }
}
