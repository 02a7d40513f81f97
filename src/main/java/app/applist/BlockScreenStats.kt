/*
 * Pairs a today count with a week count as one immutable value.
 */
package app.applist

data class BlockScreenStats(
    val todayCount: Int,
    val weekCount: Int,
)
