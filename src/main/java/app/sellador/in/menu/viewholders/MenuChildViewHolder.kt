/*
 * Binds one child entry of an expandable navigation menu and handles taps on it. The child is
 * addressed by a parent index and a child index into a shared list of MenuModelBean. A tap mutates
 * that list's isSelected and isExpand flags directly, then asks the parent MenuAdapter to redraw.
 * Entries whose isAccessAllowed is false only show a short toast.
 */
package app.sellador.`in`.menu.viewholders

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.menu.adapters.MenuAdapter
import app.sellador.`in`.menu.adapters.MenuChildAdapter
import app.sellador.`in`.menu.models.MenuModelBean
import app.sellador.`in`.utils.Logger

class MenuChildViewHolder(
    itemView: View,
    private val mMenuChildAdapter: MenuChildAdapter
) : RecyclerView.ViewHolder(itemView) {

    @SuppressLint("SetTextI18n")
    fun bindView(
        mList: List<MenuModelBean>,
        position: Int,
        adapter: MenuAdapter,
        childPosition: Int
    ) {
        // The label and the TextView's selected state both come from the same child entry, so the
        // row's look follows the shared isSelected flag on every rebind.
        itemView.findViewById<TextView>(R.id.tv_menu_subtitle).text =
            mList[position].children[childPosition]!!.label
        itemView.findViewById<TextView>(R.id.tv_menu_subtitle).isSelected =
            mList[position].children[childPosition]!!.isSelected
        itemView.findViewById<TextView>(R.id.tv_menu_subtitle).setOnClickListener {
            Logger.logV("IsAccessAllowed: ${mList[position].children[childPosition].isAccessAllowed}")

            // Only allowed entries navigate; the context is cast to HomePage, so this holder works
            // only inside that activity.
            if (mList[position].children[childPosition].isAccessAllowed) {
                (itemView.context as HomePage).loadFragment(
                    mList[position].children[childPosition]!!.route,
                    mList[position].children[childPosition]!!.label
                )

                // Toggle the tapped child, clear every other selection and collapse the other parents
                for (i in 0 until mList.size) {
                    for (j in 0 until mList[i].children.size) {
                        // Only the tapped child flips, so tapping a selected child again deselects
                        // it. For example, tapping parent 1, child 2 leaves every other child in
                        // every parent false.
                        if (i == position && j == childPosition) {
                            mList[i].children[j].isSelected = !mList[i].children[j]!!.isSelected
                        } else
                            mList[i].children[j].isSelected = false
                    }

                    // The tapped child's own parent keeps its isExpand, so its group stays open
                    // while the others collapse.
                    if (i != position)
                        mList[i].isExpand = false
                }

                // This is called once, after all flags are written, so the redraw sees one
                // consistent selection.
                adapter.notifyData()
            } else {
                Toast.makeText(
                    itemView.context,
                    "To unlock full potential of Quillbrook, please " +
                            "sign up today at www.quillbrook.example", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
