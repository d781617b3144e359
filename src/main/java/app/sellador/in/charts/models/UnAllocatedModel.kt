/*
 * Holds India and world figures: unallocated ones as text, allocated ones as numbers.
 */
package app.sellador.`in`.charts.models

data class UnAllocatedModel(
    var indiaUnAllocated: String,
    var indiaAllocated: Double,
    var worldUnAllocated: String,
    var worldAllocated: Double

)
