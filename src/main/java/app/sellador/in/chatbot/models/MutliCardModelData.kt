/*
 * One card comparing a current and a previous period, each value stored as a whole-number Long.
 */
package app.sellador.`in`.chatbot.models

data class MutliCardModelData(
    val cardTitle: String,
    val currentPeriod: String,
    val currentValue: Long,
    val previousPeriod: String,
    val previousValue: Long
)
