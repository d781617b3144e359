/*
 * Pairs a mutable list of ValueCardModel entries with an untyped data payload.
 */
package app.sellador.`in`.charts.models

data class ChartWithValueModel(var valuelist: ArrayList<ValueCardModel>, var data:Any)
