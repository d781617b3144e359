/*
 * One top-level menu entry with its child items; isExpand is the only mutable field, and it counts
 * in equals and hashCode.
 */
package app.sellador.`in`.menu.models

data class MenuModelBean(val children: List<Children>,
                         val iconClasses: String = "",
                         val label: String = "",
                         val lebelMenu: String = "",
                         val route: String = "",
                         var isExpand: Boolean = false,
                         val isAccessAllowed: Boolean = true)
