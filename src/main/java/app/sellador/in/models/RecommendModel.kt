/*
 * Holds one selectable number with its selection flag and display colors.
 */
package app.sellador.`in`.models

data class RecommendModel(
 val number:String = "",
 var isSelected: Boolean,
 var selectedColor:Int,
 var fontColor: Int
)
