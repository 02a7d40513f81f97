/*
 * Stores two nudge opt-in flags, push and home modal, in the default shared preferences and always
 * switches them together. Both getters read false until enableAll has run.
 */
package app.nudge

import android.content.Context
import android.preference.PreferenceManager
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.nudge.worker.NudgePeriodicWorker

class NudgeSettings(context: Context) {

    companion object {
        const val KEY_PUSH = "nudge_push_enabled"
        const val KEY_HOME_MODAL = "nudge_home_modal_enabled"
    }

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun enableAll() {
        prefs.edit()
            .putBoolean(KEY_PUSH, true)
            .putBoolean(KEY_HOME_MODAL, true)
            .commit()
        // Nudges count from this first opt-in (NudgePolicy reads it), and their daily worker starts.
        if (AppPreference.nudgeActivatedTimestamp == 0L) AppPreference.nudgeActivatedTimestamp = System.currentTimeMillis()
        NudgePeriodicWorker.enqueueSelf()
    }

    /**
     * Clears only the flags; the activation timestamp and the enqueued worker are left as they
     * are.
     */
    fun disableAll() {
        prefs.edit()
            .putBoolean(KEY_PUSH, false)
            .putBoolean(KEY_HOME_MODAL, false)
            .commit()
    }

    /** Defaults to false. */
    fun isPushEnabled(): Boolean = prefs.getBoolean(KEY_PUSH, false)

    /** Defaults to false. */
    fun isHomeModalEnabled(): Boolean = prefs.getBoolean(KEY_HOME_MODAL, false)
}
