/*
 * YearsAdapter calls this with the tapped row's position after it has updated the selection flags.
 */
package app.sellador.`in`.filter.interfaces

interface IFilterItemListener {
    fun onItemClick(position: Int)
}
