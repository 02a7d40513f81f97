/*
 * Holds one timeline span in minutes, flagged by whether it is focus time.
 */
package app.applist

data class TimelineSegment(
    val startMinute: Int,
    val endMinute: Int,
    val isFocus: Boolean
)
