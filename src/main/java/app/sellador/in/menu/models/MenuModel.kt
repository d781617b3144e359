/*
 * Response wrapper carrying error and warning fields alongside the top-level menu beans.
 */
package app.sellador.`in`.menu.models

data class MenuModel(val ErrorMessage: Any?,
                     val isError: Boolean?,
                     val isWarning: Boolean?,
                     val model: List<MenuModelBean>)
