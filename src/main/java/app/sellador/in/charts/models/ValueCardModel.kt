/*
 * Holds two text values, a title, a message and two boolean flags.
 */
package app.sellador.`in`.charts.models

data class ValueCardModel(
    var leftValue: String,
    var title: String,
    var rightvalue: String,
    var message: String,
    var isNegative: Boolean,
    var isInverse: Boolean

)
