/*
 * Keeps promo counters and a timestamp in a private SharedPreferences file. Action and entry
 * counts are kept per feature, keyed by the feature's rcKey. Each increment reads the stored
 * value, adds one, writes it back with apply and returns the new value, so callers can test a
 * threshold without reading again. The unlock counter and the foreground timestamp are global and
 * drive ProPromoManager's lock-unlock and app-foreground triggers.
 */
package app.promo

import android.content.Context
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.billing.promo.ProPromoFeature
import java.util.Calendar

object ProPromoCounters {

    private const val PREFS_NAME = "pro_promo_counts"
    private const val KEY_LAST_FOREGROUND_PROMO_TS = "last_foreground_promo_ts"
    private const val KEY_UNLOCK_COUNT_SINCE_LAST_PROMO = "unlock_count_since_last_promo"

    private fun getPrefs() = App.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A missing key reads as 0, so a feature that has never been counted starts from zero.
     */
    fun getActionCount(feature: ProPromoFeature): Long =
        getPrefs().getLong("action_${feature.rcKey}", 0L)

    fun incrementActionCount(feature: ProPromoFeature): Long {
        val v = getActionCount(feature) + 1
        getPrefs().edit().putLong("action_${feature.rcKey}", v).apply()
        return v
    }

    fun getEntryCount(feature: ProPromoFeature): Long =
        getPrefs().getLong("entry_${feature.rcKey}", 0L)

    fun incrementEntryCount(feature: ProPromoFeature): Long {
        val v = getEntryCount(feature) + 1
        getPrefs().edit().putLong("entry_${feature.rcKey}", v).apply()
        return v
    }

    /**
     * No getter exists for this tick, so the incremented return value is the only way to read it.
     */
    fun incrementLockScreenBannerTick(): Long {
        val v = getPrefs().getLong("lockscreen_banner_tick", 0L) + 1
        getPrefs().edit().putLong("lockscreen_banner_tick", v).apply()
        return v
    }

    fun getLastForegroundPromoTs(): Long =
        getPrefs().getLong(KEY_LAST_FOREGROUND_PROMO_TS, 0L)

    fun setLastForegroundPromoTs(ts: Long) {
        getPrefs().edit().putLong(KEY_LAST_FOREGROUND_PROMO_TS, ts).apply()
    }

    fun getUnlockCountSinceLastPromo(): Long =
        getPrefs().getLong(KEY_UNLOCK_COUNT_SINCE_LAST_PROMO, 0L)

    fun incrementUnlockCountSinceLastPromo(): Long {
        val v = getUnlockCountSinceLastPromo() + 1
        getPrefs().edit().putLong(KEY_UNLOCK_COUNT_SINCE_LAST_PROMO, v).apply()
        return v
    }

    /**
     * ProPromoManager calls this once the unlock threshold is reached, so counting starts again
     * from zero.
     */
    fun resetUnlockCountSinceLastPromo() {
        getPrefs().edit().putLong(KEY_UNLOCK_COUNT_SINCE_LAST_PROMO, 0L).apply()
    }

    /**
     * Encodes the local date as a yyyyMMdd integer. Calendar months start at zero, hence the +1.
     * For example, month index 2 and day 5 give a value ending in 0305.
     */
    fun todayYmd(): Int {
        val c = Calendar.getInstance()
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH)
    }
}
