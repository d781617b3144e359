/*
 * Orders months starting from April, so April has ordinal 0 and January has 9.
 */
package app.sellador.`in`.enums

enum class MonthsIndex(i: Int) {
    April(0),
    May(1),
    June(2),
    July(3),
    August(4),
    September(5),
    October(6),
    November(7),
    December(8),
    January(9),
    February(10),
    March(11)
}
