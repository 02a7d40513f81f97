package app.nudge2

import android.content.Context

object NudgeState {
    @Volatile var pending = false
        private set
    // Set true by CoachOverlay.show(), cleared when the overlay is torn down,
    // re-armed or completed. Other UIs check this to avoid layering on top of
    // an open coach overlay.
    @Volatile var overlayShowing = false
        internal set

    private const val PREF_KEY = "home_fab_coach_completed"

    // Marks the coach as waiting to be shown.
    fun setPending() { pending = true }

    // Arms the coach to show again.
    // Clears overlayShowing so the previous overlay no longer counts as open.
    fun armForReshow() {
        pending = true
        overlayShowing = false
    }

    // Reads and clears the pending flag so only one caller proceeds per arming.
    fun consumePending(): Boolean {
        if (!pending) return false
        pending = false
        return true
    }

    /**
     * Completion is persisted in shared preferences and reads false until markCompleted has run.
     */
    fun isCompleted(context: Context): Boolean =
        context.getSharedPreferences("nudge_onboarding", Context.MODE_PRIVATE)
            .getBoolean(PREF_KEY, false)

    fun markCompleted(context: Context) {
        // In-memory flags are cleared first. apply() writes to disk asynchronously, but
        // shouldDeferOtherUi turns false at once.
        pending = false
        overlayShowing = false
        context.getSharedPreferences("nudge_onboarding", Context.MODE_PRIVATE)
            .edit().putBoolean(PREF_KEY, true).apply()
    }

    /**
     * True while a home-FAB coach is armed or its overlay is actively on
     * screen.
     */
    fun shouldDeferOtherUi(): Boolean = pending || overlayShowing
}
