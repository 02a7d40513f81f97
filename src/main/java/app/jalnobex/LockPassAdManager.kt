/*
 * Decides when to offer a lock pass earned through a rewarded ad, and runs that ad flow.
 * shouldShowHook gates the offer on membership, remote config, an earned pass, and a reopen streak
 * kept in the "lock_pass" SharedPreferences. startAd launches LockPassRewardActivity with a new
 * flow id and parks the hide and restore callbacks; the activity's calls to onAdScreenShown and
 * restoreLockAfterAd act only while their flow id is the latest. markEarned holds one package for
 * ten minutes, and onUnlocked consumes that mark and grants the reward through RelockTimer. Apart
 * from the streak counters in preferences, all state lives in volatile fields of this singleton.
 */
package app.jalnobex

import android.content.Context
import android.content.Intent
import androidbase.analytics.EventNames
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.billing.MembershipGate
import app.callback.ActionCallback
import app.config.RemoteConfigReader
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.locker.ui.LockPassRewardActivity
import java.lang.ref.WeakReference

object LockPassAdManager {

    /**
     * A weak reference, so this singleton does not keep a destroyed activity reachable.
     */
    @Volatile private var adScreen: WeakReference<LockPassRewardActivity>? = null

    // Each ad launch gets a new flow id; callbacks for an older flow are ignored.
    @Volatile private var adFlow = 0
    /**
     * This callback and the one on the next line are parked between startAd and the ad screen's
     * callbacks, and are cleared once used or when the launch fails.
     */
    @Volatile private var pendingHideLock: ActionCallback? = null
    @Volatile private var pendingRestoreLock: ActionCallback? = null
    /**
     * The restore callback runs only when this is true, so restoring without a prior hide does
     * nothing.
     */
    @Volatile private var lockHiddenForAd = false
    @Volatile private var homeOrRecentsPressed = false
    /**
     * Limits Play Store lock suppression to three minutes after the ad screen was created.
     */
    @Volatile private var adScreenCreatedAt = 0L

    @Volatile private var earnedPkg = ""
    @Volatile private var earnedAt = 0L
    /**
     * Starts at 0, so noAdResting sees an age equal to the whole epoch time and returns false
     * until markNoAd is called.
     */
    @Volatile private var noAdSince = 0L

    private const val PREFS = "lock_pass"

    /**
     * Members never get the pass, and remote config can also switch it off.
     */
    fun enabled(): Boolean = !MembershipGate.INSTANCE.effectiveMembershipStatus() && config().enabled

    fun passMinutes(): Int = config().passMin

    fun passDurationLabel(context: Context): String =
        durationLabel(context, passMinutes())

    /**
     * Whole hours use the first string: 120 puts "2" in place of _value_, while 90 puts "90" into
     * the second string.
     */
    fun durationLabel(context: Context, minutes: Int): String = if (minutes % 60 == 0) {
        SRMapper.instance.getStringValue(context, R.string.SBUA2469)
            .replace("_value_", (minutes / 60).toString())
    } else {
        SRMapper.instance.getStringValue(context, R.string.SBUA2468)
            .replace("_value_", minutes.toString())
    }

    /**
     * An unexpired earned pass returns true before the streak check. With minAppOpens 2, a second
     * open inside the window gives a streak of 2, and the hook shows.
     */
    fun shouldShowHook(pkg: String, now: Long = System.currentTimeMillis()): Boolean {
        if (!enabled()) return false
        if (pkg.isEmpty() || pkg == "virtual.recent-apps") return false
        if (RelockTimer.isRewardActive(pkg)) return false
        if (hasEarned(pkg, now)) return true
        val cfg = config()
        return nextStreak(pkg, cfg, now) >= cfg.minAppOpens
    }

    // Counts consecutive opens of the app that fall within the reopen window.
    private fun nextStreak(pkg: String, cfg: LockPassRcConfig, now: Long): Int {
        val prefs = App.getInstance().applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val lastTs = prefs.getLong("last_$pkg", 0L)
        val delta = now - lastTs
        // Zero means the app was never recorded, and a negative delta counts as outside the
        // window. With a 60-minute window, a last open 30 minutes ago and a stored streak of 1,
        // the result is 2.
        val withinWindow = lastTs > 0 && delta in 0..(cfg.reopenWindowMin * 60_000L)
        // Only reads the streak; onUnlocked is what persists it, so shouldShowHook predicts the
        // streak that this open would produce.
        return if (withinWindow) (prefs.getInt("streak_$pkg", 1)) + 1 else 1
    }

    fun onHookAttached(pkg: String, now: Long = System.currentTimeMillis()) {
        // The offer is logged only when no earned pass is pending for this package.
        if (!hasEarned(pkg, now)) track(EventNames.v2_lockpass_offer)
    }

    fun startAd(
        context: Context,
        pkg: String,
        appName: String,
        adFree: Boolean,
        hideLock: ActionCallback,
        restoreLock: ActionCallback,
    ) {
        if (pkg.isEmpty()) return
        // The ad-free path needs AdFreeManager to be enabled and not already active; the normal
        // path needs enabled().
        if (adFree) { if (!AdFreeManager.enabled()) return }
        else if (!enabled()) return
        if (adFree && AdFreeManager.isActive()) return
        // Closes any earlier flow first, so its restore callback runs before being replaced. The
        // increment then makes late callbacks from the old screen stale.
        restoreLockAfterAd()
        val flow = ++adFlow
        pendingHideLock = hideLock
        pendingRestoreLock = restoreLock
        val intent = Intent(context, LockPassRewardActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            .putExtra("pkg", pkg)
            .putExtra("app_name", appName)
            .putExtra("ad_free", adFree)
            .putExtra("flow", flow)
        // If the launch fails, the parked callbacks are dropped, adFlow stays incremented and
        // lockHiddenForAd stays false.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            pendingHideLock = null
            pendingRestoreLock = null
        }
    }

    fun onAdScreenCreated(screen: LockPassRewardActivity) {
        adScreen = WeakReference(screen)
        adScreenCreatedAt = System.currentTimeMillis()
        // A new ad screen starts with no recorded home or recents press.
        homeOrRecentsPressed = false
    }

    fun onAdScreenShown(flow: Int) {
        if (flow != adFlow) return
        // Only the first shown call of the current flow hides the lock. The field is cleared
        // before invoke, and exceptions from the callback are swallowed.
        pendingHideLock?.run {
            pendingHideLock = null
            // Set before invoke, so the restore still runs even if hideLock throws.
            lockHiddenForAd = true
            runCatching { invoke() }
        }
    }

    fun onAdScreenGone(screen: LockPassRewardActivity) {
        // Compared by identity, so destroying an older screen does not clear a newer screen's
        // reference.
        if (adScreen?.get() === screen) adScreen = null
    }

    fun onHomeOrRecents() {
        if (adScreen?.get() != null) homeOrRecentsPressed = true
    }

    /**
     * The no-argument form passes the current flow, so it always passes the flow check.
     */
    fun restoreLockAfterAd() = restoreLockAfterAd(adFlow)
    fun restoreLockAfterAd(flow: Int) {
        if (flow != adFlow) return
        pendingHideLock = null
        val cb = pendingRestoreLock
        pendingRestoreLock = null
        val hidden = lockHiddenForAd
        lockHiddenForAd = false
        // Both callbacks are dropped either way, but restore runs only if the lock was actually
        // hidden.
        if (hidden) cb?.run { runCatching { invoke() } }
    }

    fun isLockHiddenForAd() = lockHiddenForAd
    fun isAdScreenAlive() = adScreen?.get() != null
    fun onLockShown(pkg: String) {
        val screen = adScreen?.get() ?: return
        // A lock shown for the package the ad targets abandons the ad screen.
        if (screen.getTargetPkg() == pkg) screen.abandon()
    }

    /**
     * Returns true only while all of these hold: the package is com.android.vending, the lock-off
     * preference is on, there has been no home or recents press, a live ad screen has a non-empty
     * target, and that screen was created 0 to 180000 ms ago, inclusive.
     */
    fun shouldSuppressPlayStoreLock(pkg: String, now: Long = System.currentTimeMillis()): Boolean {
        if (pkg != "com.android.vending") return false
        if (!AppPreference.isLockOffWhenAdLending()) return false
        if (homeOrRecentsPressed) return false
        val screen = adScreen?.get() ?: return false
        if (screen.getTargetPkg().isEmpty()) return false
        val age = now - adScreenCreatedAt
        return age in 0..(3 * 60_000L)
    }

    /**
     * Only one package holds an earned mark at a time; marking another replaces it.
     */
    fun markEarned(pkg: String) { earnedPkg = pkg; earnedAt = System.currentTimeMillis() }
    fun hasEarned(pkg: String, now: Long = System.currentTimeMillis()): Boolean {
        if (pkg.isEmpty() || pkg != earnedPkg) return false
        val age = now - earnedAt
        // Inclusive range: exactly 600000 ms after marking still counts as earned.
        return age in 0..(10 * 60_000L)
    }

    fun markNoAd(now: Long = System.currentTimeMillis()) { noAdSince = now }
    fun noAdResting(now: Long = System.currentTimeMillis()): Boolean {
        val age = now - noAdSince
        // Half-open range, unlike hasEarned: exactly 600000 ms after markNoAd is no longer
        // resting.
        return age in 0 until (10 * 60_000L)
    }

    /**
     * Resting means a recent no-ad mark, or no validated active network. Any exception from the
     * connectivity lookup yields false.
     */
    fun cardResting(context: Context, now: Long = System.currentTimeMillis()): Boolean {
        if (noAdResting(now)) return true
        return runCatching {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
            caps == null || !caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }.getOrDefault(false)
    }

    fun onUnlocked(pkg: String) {
        if (pkg.isEmpty() || pkg == "virtual.recent-apps") return
        val now = System.currentTimeMillis()
        // Computed before the write below overwrites last_$pkg; otherwise the window check would
        // always see a delta of 0.
        val nextStreak = nextStreak(pkg, config(), now)
        App.getInstance().applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong("last_$pkg", now)
            .putInt("streak_$pkg", nextStreak)
            .apply()
        // Checked before the mark is cleared, so the first unlock of that package consumes the
        // pass even when it is not granted.
        val earned = hasEarned(pkg)
        if (earnedPkg == pkg) earnedPkg = ""
        if (earned && enabled()) {
            // For example, a passMin of 60 grants 3600000 ms.
            RelockTimer.grantReward(pkg, passMinutes() * 60_000L)
            track(EventNames.v2_lockpass_granted)
        }
    }

    fun config(): LockPassRcConfig = RemoteConfigReader.getLockPassConfig()

    fun track(event: EventNames, how: String? = null) {
        runCatching {
            // A non-null how becomes the single "how" parameter, and logging failures are
            // swallowed.
            AnalyticsLogger.logEvent(AnalyticsEvent(event.name, if (how == null) emptyMap() else mapOf("how" to how)))
        }
    }
}
