/*
 * Keeps per-package unlock windows in a private SharedPreferences file. There are two kinds: a
 * relock window set by grant from the configured delay, and a reward window of a given length.
 * Each window stores an end time in wall-clock milliseconds plus a boot base, which is the wall
 * clock minus elapsedRealtime at the moment of storing. isActive accepts either window, but the
 * relock window counts only while the feature is enabled.
 */
package app.jalnobex

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import app.util.TextUtil
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import app.billing.MembershipGate
import kotlin.math.abs

/** Kilidi açılan paketler için yeniden kilitleme ve ödül sürelerini paket başına saklar. */
object RelockTimer {
    private const val PREFS = "relock_timer"

    /**
     * The preferences are looked up on every access instead of being cached.
     */
    private val prefs: SharedPreferences
        get() =
            App.getInstance().applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Enabled only when the delay is positive and the membership check passes. grant and the
     * relock half of isActive both depend on this.
     */
    val isEnabled: Boolean
        get() = AppPreference.getReLockDelayMinutes() > 0 && MembershipGate.INSTANCE.effectiveMembershipStatus()

    fun grant(pkg: String) {
        if (pkg.isEmpty() || !isEnabled) return
        // For example, a 5-minute delay gives 300,000 ms, so the window ends 300,000 ms from now.
        val delayMs = AppPreference.getReLockDelayMinutes() * 60_000L
        prefs.edit()
            .putLong("until_$pkg", System.currentTimeMillis() + delayMs)
            .putLong("boot_base_$pkg", System.currentTimeMillis() - SystemClock.elapsedRealtime())
            .apply()
    }

    private fun rewardKey(pkg: String) = TextUtil.concatTwo("reward_until_", pkg)

    fun grantReward(
        pkg: String,
        rewardDurationMs: Long,
    ) {
        // An empty package or a non-positive duration is ignored and leaves any existing reward in
        // place. Unlike grant, this does not require isEnabled.
        if (pkg.isEmpty() || rewardDurationMs <= 0) return
        prefs.edit()
            .putLong(rewardKey(pkg), System.currentTimeMillis() + rewardDurationMs)
            .putLong("reward_boot_base_$pkg", System.currentTimeMillis() - SystemClock.elapsedRealtime())
            .apply()
    }

    /**
     * Yalnızca [clearAll] tüm zamanlayıcıyı siler; [grant] ile eklenen süreli kilit penceresi kalır.
     */
    fun clearReward(pkg: String) {
        prefs.edit()
            .remove(rewardKey(pkg))
            .remove("reward_boot_base_$pkg")
            .apply()
    }

    /**
     * Returns 0 once the reward has expired or been invalidated, even if an end time is still
     * stored.
     */
    fun rewardUntilMs(pkg: String): Long = if (isRewardActive(pkg)) prefs.getLong(rewardKey(pkg), 0L) else 0L

    fun clearAll() {
        prefs.edit().clear().apply()
    }

    // Kayıtlı açılış zamanı tabanı 10 sn'den fazla kaymışsa (saat değişti ya da cihaz yeniden başladı) süre geçersiz sayılır.
    private fun isGrantActive(
        nowMs: Long,
        untilKey: String,
        bootKey: String,
    ): Boolean {
        val sp = prefs
        // A window that has no stored boot base is never active.
        if (!sp.contains(bootKey)) return false
        val storedBase = sp.getLong(bootKey, 0L)
        val currentBase = nowMs - SystemClock.elapsedRealtime()
        // For example, a stored base of 1,000,000 and a current base of 1,015,000 differ by
        // 15,000, so the window is rejected even if its end time is still in the future.
        if (abs(currentBase - storedBase) > 10_000L) return false
        // The end time must be strictly later than now.
        return sp.getLong(untilKey, 0L) > nowMs
    }

    fun isActive(
        pkg: String,
        nowMs: Long = System.currentTimeMillis(),
    ): Boolean {
        if (pkg.isEmpty()) return false
        // The relock window is checked only while the feature is enabled; a reward window counts
        // regardless of that setting.
        if (isEnabled && isGrantActive(nowMs, "until_$pkg", "boot_base_$pkg")) return true
        return isRewardActive(pkg, nowMs)
    }

    fun isRewardActive(
        pkg: String,
        nowMs: Long = System.currentTimeMillis(),
    ): Boolean {
        if (pkg.isEmpty()) return false
        val bootKey = "reward_boot_base_$pkg"
        val untilKey = rewardKey(pkg)
        return isGrantActive(nowMs, untilKey, bootKey)
    }
}
