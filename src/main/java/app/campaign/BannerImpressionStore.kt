/*
 * Keeps per-campaign banner counters, last-shown times and seen flags in one private
 * SharedPreferences file, each key built from a prefix plus the campaign id. The increment methods
 * read the stored value, add one, write it back with apply() and return the new value; keys never
 * written read as zero or false.
 */
package app.campaign

import android.content.SharedPreferences
import com.syvinor.applock.appbase.application.App

object BannerImpressionStore {

    private val sharedPrefs: SharedPreferences
        get() = App.instance.getSharedPreferences("lockscreen_bottom_banner", 0)

    fun getImpression(campaignId: String): Long =
        sharedPrefs.getLong("impression_$campaignId", 0L)

    fun incrementImpression(campaignId: String): Long {
        val key = "impression_$campaignId"
        val next = sharedPrefs.getLong(key, 0L) + 1L
        sharedPrefs.edit().putLong(key, next).apply()
        return next
    }

    fun incrementTick(campaignId: String): Long {
        val key = "tick_$campaignId"
        val next = sharedPrefs.getLong(key, 0L) + 1L
        sharedPrefs.edit().putLong(key, next).apply()
        return next
    }

    fun lastShownAt(campaignId: String): Long =
        sharedPrefs.getLong("shown_at_$campaignId", 0L)

    fun markShownNow(campaignId: String) {
        sharedPrefs.edit()
            .putLong("shown_at_$campaignId", System.currentTimeMillis())
            .apply()
    }

    fun isFeatureSeen(campaignId: String): Boolean =
        sharedPrefs.getBoolean("feature_seen_$campaignId", false)

    fun markFeatureSeen(campaignId: String) {
        sharedPrefs.edit().putBoolean("feature_seen_$campaignId", true).apply()
    }

    fun resetRotationState() {
        // Clears every key in the file, so impression, tick, shown-at and feature-seen values for
        // all campaigns go back to their defaults.
        sharedPrefs.edit().clear().apply()
    }
}
