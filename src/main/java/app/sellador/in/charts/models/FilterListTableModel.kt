/*
 * Holds filter strings, customer and font flags and TableModel rows; selectedItem defaults to
 * zero.
 */
package app.sellador.`in`.charts.models

data class FilterListTableModel (val data: ArrayList<String>, val isCustomer: Boolean,
                                 var isSmallFontRequired: Boolean, var tableModelList: ArrayList<TableModel>, var selectedItem: Int = 0)
