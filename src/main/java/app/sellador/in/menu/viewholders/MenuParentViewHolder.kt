/*
 * Binds one top-level menu row: the title, the arrow's visibility and rotation, and a nested
 * RecyclerView of children that shows only while the entry's isExpand is set. On expansion it
 * builds a MenuChildAdapter over the same shared list and parent position, and passes the
 * MenuAdapter along so child taps can redraw the whole menu. Tapping the last entry starts
 * FeedbackActivity. Tapping any other entry collapses the others, flips this one and calls
 * notifyDataSetChanged, so the final state comes from rebinding every row against the flags.
 */
package app.sellador.`in`.menu.viewholders

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.activities.FeedbackActivity
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.menu.adapters.MenuAdapter
import app.sellador.`in`.menu.adapters.MenuChildAdapter
import app.sellador.`in`.menu.models.MenuModelBean

class MenuParentViewHolder(itemView: View, adapter: MenuAdapter) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Set only from the constructor and never reassigned here, so the later !! uses hold a
     * non-null value.
     */
    private var menuAdapter: MenuAdapter? = adapter

    @SuppressLint("NotifyDataSetChanged")
    fun bindView(mList: List<MenuModelBean>, position: Int) {
        itemView.findViewById<TextView>(R.id.tv_menu_title).text =
            mList[position].label

        // INVISIBLE rather than GONE keeps the arrow's space in the layout for entries without
        // children.
        if (mList[position].children.isEmpty()) {
            itemView.findViewById<ImageView>(R.id.iv_menu_arrow).visibility =
                View.INVISIBLE
        } else
            itemView.findViewById<ImageView>(R.id.iv_menu_arrow).visibility =
                View.VISIBLE

        if (mList[position].isExpand) {
            // An expanded row shows the arrow at 0 degrees; a collapsed one shows it at 270.
            itemView.findViewById<ImageView>(R.id.iv_menu_arrow).rotation = 0f
            itemView.findViewById<RecyclerView>(R.id.rv_child_menu).visibility =
                View.VISIBLE

            itemView.findViewById<RecyclerView>(R.id.rv_child_menu).removeItemDecoration(
                object :
                    DividerItemDecoration(itemView.context, RecyclerView.VERTICAL) {
                })

            itemView.findViewById<RecyclerView>(R.id.rv_child_menu).layoutManager =
                LinearLayoutManager(itemView.context)
            // A new child adapter is made on every expanded bind, so its rows always read the
            // current shared list.
            itemView.findViewById<RecyclerView>(R.id.rv_child_menu).adapter =
                MenuChildAdapter(
                    itemView.context,
                    position,
                    mList,
                    menuAdapter!!
                )
        } else {
            itemView.findViewById<ImageView>(R.id.iv_menu_arrow).rotation = 270f
            itemView.findViewById<RecyclerView>(R.id.rv_child_menu).visibility =
                View.GONE
        }

        // For a list of five entries, only index 4 opens feedback, and that path changes no
        // expansion flags.
        itemView.findViewById<ConstraintLayout>(R.id.cl_menu_super)
            .setOnClickListener {
                // The last menu entry opens the feedback screen
                if (position == mList.size - 1) {
                    (itemView.context as HomePage).mCommonMethod.startActivity(
                        itemView.context as HomePage,
                        FeedbackActivity::class.java
                    )
                } else {

                    for (i in 0 until mList.size) {
                        if (i != position) {
                            mList[i].isExpand = false
                            itemView.findViewById<RecyclerView>(R.id.rv_child_menu).visibility =
                                View.GONE
                            itemView.findViewById<ImageView>(R.id.iv_menu_arrow).rotation = 270f
                        } else {
                            // Only the tapped entry toggles; every other entry is forced to false,
                            // so at most one entry is expanded at a time.
                            mList[i].isExpand = !mList[i].isExpand

                            if (mList[i].isExpand) {
                                itemView.findViewById<ImageView>(R.id.iv_menu_arrow).rotation =
                                    270f
                                itemView.findViewById<RecyclerView>(R.id.rv_child_menu).visibility =
                                    View.GONE
                            }
                        }
                    }

                    // Rebinding every row re-runs bindView, which redraws arrows and child lists
                    // from the flags. If entry 2 was open and entry 0 is tapped, only entry 0 ends
                    // up showing its children.
                    menuAdapter!!.notifyDataSetChanged()
                }
            }
    }
}
