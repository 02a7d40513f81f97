/*
 * Holds this week's block count, estimated minutes, and next week's projected minutes.
 */
package app.applist

data class InsightSnapshot(
    val weekBlockCount: Int,
    val estimatedMinutesThisWeek: Int,
    val projectedMinutesNextWeek: Int,
)
