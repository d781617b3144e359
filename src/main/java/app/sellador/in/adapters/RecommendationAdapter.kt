/*
 * Shows a row of numbered rating cells, and a tap fills every cell from the first up to the tapped
 * one with that position's band colour. Each tap writes selectedColor and fontColor into the
 * RecommendModel items of the list the adapter was given. It then asks for a full rebind, so
 * RecommendationCellHolder repaints each cell from those fields. Finally it passes the tapped
 * position to the IRatingItemListener.
 */
package app.sellador.`in`.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.interfaces.IRatingItemListener
import app.sellador.`in`.models.RecommendModel
import app.sellador.`in`.utils.Logger

class RecommendationAdapter(
    context: Context,
    data: ArrayList<RecommendModel>,
    mIRatingItemListener: IRatingItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mIRatingItemListener: IRatingItemListener = mIRatingItemListener
    /**
     * This is the caller's own list, not a copy, so colour changes made here are seen by anyone
     * else holding it. getItemCount and onBindViewHolder assume the list is non-null.
     */
    private var listOfData: ArrayList<RecommendModel>? = data
    var mContext: Context? = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecommendationCellHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_recommendation, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listOfData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RecommendationCellHolder
        viewHolder.bindView(listOfData!![position])

        // The click lambda keeps the position from bind time. Every tap rebinds all rows, so each
        // row's stored position is set again.
        viewHolder.itemView.findViewById<ConstraintLayout>(R.id.cl_recommendation).setOnClickListener {
            onRatingClick(position)

        }

    }

    fun onRatingClick(position: Int) {
        Logger.logV("Position: $position")

        // Bands by position: 0–1 are red with white text, 2–6 are yellow, and 7 and above are
        // green, both of the latter with dark text. For example, tapping position 4 picks yellow.
        val color: Int
        val fontColor: Int

        // Cells up to the selected one take the colour of the selected rating band
        if (position < 2) {
            color = ContextCompat.getColor(mContext!!.applicationContext, R.color.red)
            fontColor = ContextCompat.getColor(mContext!!.applicationContext, R.color.white)
        } else if (position < 7) {
            color = ContextCompat.getColor(mContext!!.applicationContext, R.color.yellow_rating)
            fontColor = ContextCompat.getColor(mContext!!.applicationContext, R.color.black_dark)
        } else if (position > 6) {
            color = ContextCompat.getColor(mContext!!.applicationContext, R.color.green)
            fontColor = ContextCompat.getColor(mContext!!.applicationContext, R.color.black_dark)
        } else {
            color = ContextCompat.getColor(mContext!!.applicationContext, R.color.yellow_rating)
            fontColor = ContextCompat.getColor(mContext!!.applicationContext, R.color.black_dark)
        }


        // With ten cells and a tap at position 4, cells 0–4 get yellow with dark text and cells
        // 5–9 go back to white with dark text. This clears any earlier, longer selection.
        for (index in 0 until listOfData!!.size) {
            Logger.logV("Loop index: $index")
            if (index <= position) {
                listOfData!![index].selectedColor = color
                listOfData!![index].fontColor = fontColor
            } else {
                listOfData!![index].selectedColor =
                    ContextCompat.getColor(mContext!!.applicationContext, R.color.white)
                listOfData!![index].fontColor =
                    ContextCompat.getColor(mContext!!.applicationContext, R.color.black_dark)
            }
        }
        // This asks for every row to be rebound so each holder repaints from the new colour
        // fields. The listener is then told which position was tapped.
        notifyDataSetChanged()
        mIRatingItemListener.onRatingClick(position)
    }
}
