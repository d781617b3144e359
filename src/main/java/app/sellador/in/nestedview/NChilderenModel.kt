/*
 * Holds a titled child row whose expanded state can be changed in place.
 */
package app.sellador.`in`.nestedview

data class NChilderenModel(
    val title: String,
    val subTitle: String,
    var isExpand: Boolean
)
