package app.applist

import android.content.Context
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App

/**
 * The recommended focus schedule: one same-day range that an empty schedule is seeded with, and
 * the range a new editor opens on. Times are minutes of the day.
 */
object RecommendSchedule {
    /** 09:00. */
    const val DEFAULT_EDITOR_START = 9 * 60

    /** 18:00. */
    const val DEFAULT_EDITOR_END = 18 * 60

    private const val PREFS = "app_block_schedule"
    private const val KEY_SEEDED = "recommended_seeded"

    fun isValidEditorRange(start: Int, end: Int): Boolean =
        ScheduleRanges.isValidSameDayRange(start, end)

    /**
     * Seeds the recommended range the first time the schedule is found empty; later an empty
     * schedule is left as the user made it.
     */
    fun ensureRecommendedSchedule() {
        val prefs = App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_SEEDED, false)) return
        seedIfEmpty()
        prefs.edit().putBoolean(KEY_SEEDED, true).apply()
    }

    /** Stores the recommended range when no range is stored. */
    fun seedIfEmpty() {
        if (BlockScheduleRepository.timeRangeCount() > 0) return
        BlockScheduleRepository.upsertTimeRange(null, DEFAULT_EDITOR_START, DEFAULT_EDITOR_END)
    }

    /** The subtitle of a range card: only the recommended range has one. */
    fun recommendedRangeSubtitleRes(start: Int, end: Int): Int? =
        if (start == DEFAULT_EDITOR_START && end == DEFAULT_EDITOR_END) R.string.SBUA1993 else null
}
