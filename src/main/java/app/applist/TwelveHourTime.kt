/*
 * Holds an hour, a minute and a PM flag, with no range checks.
 */
package app.applist

data class TwelveHourTime(
    val hour12: Int,
    val minute: Int,
    val isPm: Boolean
)
