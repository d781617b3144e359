package app.sellador.`in`.menu.models

/**
 * isSelected and isAccessAllowed are mutable and count in equals and hashCode.
 */
data class Children(val iconClasses: String = "", val label: String = "", val parentLabel: String = "", val route: String = "", var isSelected: Boolean = false, var isAccessAllowed: Boolean = true)
