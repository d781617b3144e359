/*
 * Callback interface reporting a click with a string value and integer id.
 */
package app.sellador.`in`.charts.interfaces

interface IItemCLick {
    fun onClick(value: String, id: Int)


}
