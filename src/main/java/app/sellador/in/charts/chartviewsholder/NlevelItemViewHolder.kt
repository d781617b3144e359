/*
 * Builds the row view for each node in a tree of NChilderenModel items and turns that row's arrow
 * when the node's active state changes. createNodeView inflates one of two row layouts, chosen by
 * whether the node has children. It fills the name and amount texts from the model's title and
 * subTitle, and stores the arrow image in a field. toggle relies on that field, so createNodeView
 * must run for a holder before toggle is called.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.sellador.`in`.R
import app.sellador.`in`.nestedview.NChilderenModel

import com.unnamed.b.atv.model.TreeNode

class NlevelItemViewHolder(context: Context) : TreeNode.BaseNodeViewHolder<NChilderenModel>(context) {
  lateinit var view1: View
  lateinit var view2: View
  private lateinit var arrow: ImageView
  override fun createNodeView(
      node: TreeNode,
      value: NChilderenModel
  ): View? {
    val view = getCustomView(node)
    view.layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // Either layout may be inflated, so both must contain iv_arrow, tv_name and tv_amount;
    // otherwise the cast or the later rotation fails.
    arrow = view.findViewById(R.id.iv_arrow)
    (view.findViewById(R.id.tv_name) as TextView).text = value.title
    (view.findViewById(R.id.tv_amount) as TextView).text = value.subTitle
    return view
  }

  /**
   * The arrow turns to 180 degrees when active and back to 90 when not; calling toggle before
   * createNodeView throws, because arrow is still uninitialised.
   */
  override fun toggle(active: Boolean) {
    if (active) {
      arrow.setRotation(180f)
    } else {
      arrow.rotation = 90f
    }
  }

  private fun createViews() {
    if (this::view1.isInitialized && this::view2.isInitialized)
      return
    val inflater = LayoutInflater.from(context)
    view1 = inflater.inflate(R.layout.row_nlevel_parent, null, false)
    view2 = inflater.inflate(R.layout.row_nlevel_parent_child, null, false)
  }

  // Leaf nodes use the parent row layout, nodes with children use the parent-child layout.
  private fun getCustomView(node: TreeNode): View {
    val inflater = LayoutInflater.from(context)
    // For example, a node with no children gets row_nlevel_parent at any level, while a node with
    // three children gets row_nlevel_parent_child.
    val view: View = if (node.children.size == 0 || (node.level == 1 && node.children.size == 0)) {
      inflater.inflate(R.layout.row_nlevel_parent, null, false)
    } else {
      inflater.inflate(R.layout.row_nlevel_parent_child, null, false)
    }
    return view
  }

  private fun getCustomViews(node: TreeNode): View {
    if (node.children.size == 0 || (node.level == 1 && node.children.size == 0))
      return view1
    else
      return view2
  }
}
