package app.jalnobex

import android.content.Context
import androidbase.analytics.EventNames
import app.billing.MembershipGate
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

/**
 * Ad-free window state and offer decision logic, backed by the lock_adfree prefs file.
 *
 * Three concepts kept strictly separate:
 *  - offer impression (a show of the offer)
 *  - earned window (until_ms > now)
 *  - claim (a completed earn) — bounded by claims/day
 */
object AdFreeManager {

    private fun prefs() = App.getInstance().applicationContext
        .getSharedPreferences("lock_adfree", Context.MODE_PRIVATE)

    fun config() = LockPassAdManager.config().adFree

    /**
     * Members are never in an ad-free window. Otherwise the window is active while until_ms is
     * later than now.
     */
    fun isActive(nowMs: Long = System.currentTimeMillis()): Boolean =
        !AppPreference.getMemberShipStatus() && prefs().getLong("until_ms", 0L) > nowMs

    /** Ad-free just earned (within 3 min). */
    fun justGranted(nowMs: Long = System.currentTimeMillis()): Boolean {
        if (!isActive(nowMs)) return false
        val age = nowMs - prefs().getLong("granted_at_ms", 0L)
        // The range is 0 to 180,000 ms. A negative age, from a clock set back, does not count.
        return age in 0..180_000
    }

    /** Whether the ad-free offer is enabled in config. */
    fun enabled(): Boolean = config().enabled

    fun untilLabel(context: android.content.Context): String =
        android.text.format.DateFormat.getTimeFormat(context)
            .format(java.util.Date(prefs().getLong("until_ms", 0L)))

    fun hoursLabel(context: android.content.Context): String =
        LockPassAdManager.durationLabel(context, config().minutes)

    fun markEarned(nowMs: Long = System.currentTimeMillis()) {
        // Counters are reset before claims is incremented, so the first claim of a new day is
        // stored as 1.
        resetDailyCountersIfNeeded(nowMs)
        prefs().edit()
            .putLong("until_ms", nowMs + config().minutes * 60_000L)
            .putLong("granted_at_ms", nowMs)
            .putInt("claims", prefs().getInt("claims", 0) + 1)
            .apply()
        LockPassAdManager.track(EventNames.v2_lockadfree_granted)
    }

    /** True while the remaining ad-free time exceeds the pool ad TTL. */
    fun blocksPrefetch(nowMs: Long = System.currentTimeMillis()): Boolean =
        !AppPreference.getMemberShipStatus() &&
            (prefs().getLong("until_ms", 0L) - nowMs) > AppPreference.poolAdTtlSec * 1000L

    private fun resetDailyCountersIfNeeded(nowMs: Long) {
        // Local date as an integer in yyyyMMdd form, so counters roll over at local midnight.
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(nowMs)).toInt()
        val p = prefs()
        if (p.getInt("day", 0) != today) {
            p.edit().putInt("day", today).putInt("shows", 0).putInt("claims", 0).apply()
        }
    }

    /**
     * Frequency-cap gate. Returns true when the
     * offer should actually be presented (caps + gap pass, not in holdout).
     * Tracks offer impression (shown) or holdout depending on the arm.
     */
    fun pickOffer(pkg: String, nowMs: Long = System.currentTimeMillis()): Boolean {
        if (pkg.isEmpty() || pkg == "virtual.recent-apps"
            || MembershipGate.INSTANCE.effectiveMembershipStatus() || isActive(nowMs) || !enabled()) return false
        val p = prefs()
        val cfg = this.config()
        val lastMs = p.getLong("last_offer_ms", 0L)
        // last_offer_ms is not part of the daily reset, so the gap also applies across midnight.
        resetDailyCountersIfNeeded(nowMs)
        if (p.getInt("shows", 0) >= cfg.showsPerDay) return false
        if (p.getInt("claims", 0) >= cfg.claimsPerDay) return false
        // A last offer time later than now gives a negative difference, which falls outside the
        // range and does not block.
        if (lastMs > 0 && nowMs - lastMs in 0 until cfg.gapMin * 60_000L) return false

        // Sticky holdout assignment: stable per install, never re-rolled.
        val sp = prefs()
        var bucket = sp.getInt("bucket", -1)
        if (bucket !in 0..99) {
            bucket = Random.nextInt(100)
            sp.edit().putInt("bucket", bucket).apply()
        }
        // The bucket is in 0..99. With holdoutPct = 10, buckets 0–9 (about 10% of installs) are
        // held out.
        val inHoldout = bucket < cfg.holdoutPct

        // Holdout impressions also count toward shows and the gap, so both arms run at the same
        // cadence.
        p.edit()
            .putLong("last_offer_ms", nowMs)
            .putInt("shows", p.getInt("shows", 0) + 1)
            .apply()
        LockPassAdManager.track(
            EventNames.v2_lockadfree_offer,
            if (inHoldout) "holdout" else "show"
        )
        return !inHoldout
    }
}
