/*
 * Callback that reports the list position whose rating was clicked.
 */
package app.sellador.`in`.interfaces

interface IRatingItemListener {
    fun onRatingClick(position: Int)
}
