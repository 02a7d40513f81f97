/*
 * Counts entries per key in private SharedPreferences and decides whether this entry shows an
 * interstitial, using a remote-config frequency. Members always get false and are not counted.
 */
package app.ads.banner

import android.content.Context
import app.config.RemoteConfigReader
import com.syvinor.applock.appbase.storage.AppPreference

/**
 * Rate-limits full-screen interstitials to every Nth entry.
 */
object InterstitialFrequencyGate {
    private const val PREFS_NAME = "inter_ad_cnt"

    /** Password manager entry. */
    const val CNT_PASSWORD_MANAGER_ENTRY = "cnt_password_manager_entry"

    /** Authenticator entry. */
    const val CNT_AUTHENTICATOR_ENTRY = "cnt_authenticator_entry"

    /** Storage shrink completion. */
    const val CNT_STORAGE_SHRINK_COMPLETE = "cnt_storage_shrink_complete"

    fun consumeEntrySlot(
        context: Context,
        countKey: String,
        featureKey: String,
        default: Long = 3L,
    ): Boolean {
        if (AppPreference.memberShipStatus) return false
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The count is stored before the check, even when freq disables ads.
        val count = prefs.getLong(countKey, 0L) + 1L
        prefs.edit().putLong(countKey, count).apply()
        val freq = RemoteConfigReader.getInterFreq(featureKey, default)
        // Example: freq 3 gives counts 1 and 2 false, then 3 and 6 true. A freq of 0 or less never
        // shows.
        return freq > 0L && count % freq == 0L
    }
}
