/*
 * Converts full English month names to positions in the MonthsIndex enum, and converts those
 * positions to short month labels, so chart data can be sorted by month index and then labelled.
 * The two methods keep no state and can be called in any order.
 */
package app.sellador.`in`.charts

import app.sellador.`in`.enums.MonthsIndex

class MonthSorter {
    /**
     * Matches the exact, case-sensitive full name. Any string that matches none of the eleven
     * branches falls through to December's ordinal. That includes "December" itself, "january", an
     * empty string and any other text.
     */
    fun getIndex(value: String): Int {
        return when (value) {
            "January" -> MonthsIndex.January.ordinal
            "February" -> MonthsIndex.February.ordinal
            "March" -> MonthsIndex.March.ordinal
            "April" -> MonthsIndex.April.ordinal
            "May" -> MonthsIndex.May.ordinal
            "June" -> MonthsIndex.June.ordinal
            "July" -> MonthsIndex.July.ordinal
            "August" -> MonthsIndex.August.ordinal
            "September" -> MonthsIndex.September.ordinal
            "October" -> MonthsIndex.October.ordinal
            "November" -> MonthsIndex.November.ordinal
            else -> MonthsIndex.December.ordinal
        }
    }

    fun getMonthName(index:Int ):String{
        // Works the other way from getIndex. For example, getIndex("March") gives March's ordinal,
        // which comes back here as "Mar". Any index not matched above, including a negative or
        // out-of-range one, yields "Dec".
        return when (index) {
            MonthsIndex.January.ordinal -> "Jan"
            MonthsIndex.February.ordinal -> "Feb"
            MonthsIndex.March.ordinal -> "Mar"
            MonthsIndex.April.ordinal -> "Apr"
            MonthsIndex.May.ordinal -> "May"
            MonthsIndex.June.ordinal -> "Jun"
            MonthsIndex.July.ordinal -> "July"
            MonthsIndex.August.ordinal -> "Aug"
            MonthsIndex.September.ordinal -> "Sep"
            MonthsIndex.October.ordinal -> "Oct"
            MonthsIndex.November.ordinal -> "Nov"
            else -> {
                "Dec"
            }
        }
    }


}
