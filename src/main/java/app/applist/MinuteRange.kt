/*
 * Holds the start and end minute of the day for one time range.
 */
package app.applist

data class MinuteRange(val startMinuteOfDay: Int, val endMinuteOfDay: Int) {

    override fun toString(): String =
        "Range(startMinuteOfDay=$startMinuteOfDay, endMinuteOfDay=$endMinuteOfDay)"
}
