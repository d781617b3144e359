/*
 * Wraps a mutable ArrayList of ValueCardModel entries in one data class.
 */
package app.sellador.`in`.charts.models

import java.util.ArrayList

data class ValueOnlyCardModel(
    var valuelist: ArrayList<ValueCardModel>

)
