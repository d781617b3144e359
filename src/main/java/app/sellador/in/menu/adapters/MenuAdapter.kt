/*
 * RecyclerView adapter for the top level of a menu. Every row inflates row_menu_parent and is
 * bound by MenuParentViewHolder, which receives the whole list, its position and this adapter. The
 * list is held by reference, so bean changes such as isExpand appear only after notifyData forces
 * a full rebind.
 */
package app.sellador.`in`.menu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.menu.models.MenuModelBean
import app.sellador.`in`.menu.viewholders.MenuParentViewHolder

class MenuAdapter(context: Context, private var mMenuList: List<MenuModelBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_menu_parent, parent, false)
        return MenuParentViewHolder(view, this)
    }
    override fun getItemCount(): Int {
        return mMenuList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The unchecked cast holds because onCreateViewHolder returns only MenuParentViewHolder;
        // adding a second view type would throw ClassCastException here.
        val viewHolder = holder as MenuParentViewHolder
        viewHolder.bindView(mMenuList, position)
    }
    fun notifyData() {
        this.notifyDataSetChanged()
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
    }
}
