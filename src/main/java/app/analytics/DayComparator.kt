package app.analytics

import androidbase.analytics.DailySummaryTracker

/** Orders daily summaries newest day first (the "yyyyMMdd" day strings sort by date). */
class DayComparator : Comparator<DailySummaryTracker.Summary> {
    override fun compare(a: DailySummaryTracker.Summary, b: DailySummaryTracker.Summary): Int = b.day.compareTo(a.day)
}
