/*
 * Mutable name and selection state with a fixed id; filterType is declared in the body, so equals,
 * hashCode, copy and toString ignore it.
 */
package app.sellador.`in`.models

data class FilterOtherModel(val id : Int, var name : String, var isSelected : Boolean){
    var filterType : String = "";
}
