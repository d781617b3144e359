/*
 * Nested RecyclerView adapter listing the children of the one parent bean chosen by the position
 * fixed at construction. Each row inflates row_menu_child, and MenuChildViewHolder receives the
 * full list, the parent position, the parent MenuAdapter and the child position, so it can reach
 * parent state and the parent adapter.
 */
package app.sellador.`in`.menu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.menu.models.MenuModelBean
import app.sellador.`in`.menu.viewholders.MenuChildViewHolder

class MenuChildAdapter(context: Context, position: Int, menuList: List<MenuModelBean>, adapter: MenuAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mMenuList: List<MenuModelBean> = menuList
    private var mPosition: Int = position
    private var mMenuAdapter: MenuAdapter = adapter
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_menu_child, parent, false)
        return MenuChildViewHolder(view, this)
    }

    override fun getItemCount(): Int {
        // The count is read on every call; a parent position outside mMenuList throws
        // IndexOutOfBoundsException, and an empty children list gives zero rows.
        return mMenuList[mPosition].children.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MenuChildViewHolder
        viewHolder.bindView(mMenuList,mPosition,mMenuAdapter,position)
    }
    fun notifyData() {
        this.notifyDataSetChanged()
    }
}
