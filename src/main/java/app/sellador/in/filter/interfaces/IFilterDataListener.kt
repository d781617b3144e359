/*
 * Declares a callback that takes a company id with year and month strings, and one that clears all
 * filters.
 */
package app.sellador.`in`.filter.interfaces

interface IFilterDataListener {
    fun setFilterData(companyID: Int, years: String, month: String)
    fun clearAllFilter()
}
