/*
 * Decides whether an app unlock shows an ad, using counters in private preferences: one global tap
 * counter, or per-app counters for the current unblocked gap when gap-first mode is on.
 * peekNextUnlockShowsAd computes the answer without saving it. consumeUnlockSlot computes the same
 * answer and advances the counters, so a peek followed by a consume agree when nothing changes in
 * between.
 */
package app.applist

import android.content.Context
import android.content.SharedPreferences
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference

object UnlockAdGate {

    private const val PREFS = "app_block_unlock_ad_gate"
    private const val KEY_NTH_TAP_CNT = "cnt_nth_tap"
    private const val KEY_GAP_FIRST = "gap_first_"
    private const val KEY_GAP_POST = "gap_post_"

    fun consumeUnlockSlot(context: Context, pkg: String): Boolean =
        checkUnlockAd(context, pkg, write = true)

    fun peekNextUnlockShowsAd(context: Context, pkg: String): Boolean =
        checkUnlockAd(context, pkg, write = false)

    /**
     * Only the gap-scoped keys are removed; the global tap counter survives schedule changes.
     */
    fun onScheduleChanged() {
        val sp = App.getInstance().applicationContext.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        sp.edit().apply {
            sp.all.keys.filter { key ->
                key.startsWith(KEY_GAP_FIRST) || key.startsWith(KEY_GAP_POST)
            }.forEach { remove(it) }
        }.apply()
    }

    private fun checkUnlockAd(context: Context, pkg: String, write: Boolean): Boolean {
        if (AppPreference.getMemberShipStatus()) return false

        val config = AppBlockUnlockAdConfig.resolve()
        // Past this check freq is at least 1, so the modulo operations below cannot divide by
        // zero.
        if (!config.showsAds) return false

        if (!config.gapFirst) return countNthTap(context, config.freq, write)

        // Gap-first mode uses the global counter when the package is empty or when no unblocked
        // gap is current.
        if (pkg.isEmpty()) return countNthTap(context, config.freq, write)

        val gapId = ScheduleRanges.currentUnblockGapId(
            BlockScheduleRepository.getTimeRanges(),
        ) ?: return countNthTap(context, config.freq, write)

        // First unlock per app within an unblocked gap always shows an ad; later ones every freq-th time.
        val sp = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val firstKey = "$KEY_GAP_FIRST$pkg|$gapId"
        if (!sp.getBoolean(firstKey, false)) {
            if (write) sp.edit().putBoolean(firstKey, true).apply()
            return true
        }

        // With freq 3, the first unlock in a gap shows an ad, then post counts 1 and 2 skip and
        // count 3 shows one, so the 1st, 4th and 7th unlocks of that app in that gap show ads.
        val postKey = "$KEY_GAP_POST$pkg|$gapId"
        val nextCount = sp.getLong(postKey, 0L) + 1L
        val showAd = nextCount % config.freq == 0L
        if (write) sp.edit().putLong(postKey, nextCount).apply()
        return showAd
    }

    private fun countNthTap(context: Context, freq: Long, write: Boolean): Boolean {
        val sp = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // With freq 3 and a stored count of 0, the next taps count 1, 2 and 3, and only the third
        // shows an ad; freq 1 shows an ad on every tap.
        val next = sp.getLong(KEY_NTH_TAP_CNT, 0L) + 1L
        val showAd = next % freq == 0L
        if (write) sp.edit().putLong(KEY_NTH_TAP_CNT, next).apply()
        return showAd
    }
}
