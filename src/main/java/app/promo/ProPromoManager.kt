/*
 * Decides when the pro promo bottom sheet appears, and shows it. Each trigger method updates
 * ProPromoCounters and checks remote-config thresholds. It then either posts a delayed show on the
 * main looper or, when suppressed, parks a PendingShow for the activity until onAdFlowFinished
 * replays it. Every show goes through showSheetWhenReady, which waits while fragment state is
 * saved, and then through showSheet, which drops duplicates, updates the daily count and logs the
 * view. The pending map holds activities weakly, so an activity that is garbage-collected loses
 * its entry.
 */
package app.promo

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.config.RemoteConfigReader
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.billing.promo.ProPromoFeature
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

internal object ProPromoManager {
    const val TRIGGER_ENTRY = "entry"
    const val TRIGGER_ACTION = "action"
    const val TRIGGER_LOCK_UNLOCK = "lock_unlock"
    const val TRIGGER_TASTE_LIMIT = "taste_limit"
    const val TRIGGER_APP_FOREGROUND = "app_foreground"

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Pending show after the current activity's in-app ad flow finishes. */
    private val pendingShows = WeakHashMap<FragmentActivity, PendingShow>()

    fun showSheet(
        fragmentManager: FragmentManager,
        feature: ProPromoFeature,
        triggerSource: String = TRIGGER_ENTRY,
        fromPendingAfterAd: Boolean = true,
    ) {
        // Members are skipped only when the flag is set.
        if (fromPendingAfterAd && AppPreference.memberShipStatus) return
        // Committing a fragment after the state is saved would throw, so the call is dropped here;
        // showSheetWhenReady is the path that waits and retries.
        if (fragmentManager.isStateSaved) return
        // The fixed tag allows only one sheet at a time: a second request while a sheet is
        // attached is dropped, not queued.
        if (fragmentManager.findFragmentByTag("ProPromoBottomSheet") != null) return
        BillingManager.membershipUiActive = true
        val todayYmd = ProPromoCounters.todayYmd()
        // The daily counter resets when the stored day differs from today, so the first show on a
        // new day leaves the count at 1.
        if (AppPreference.proPromoDailyCountDay != todayYmd) {
            AppPreference.proPromoDailyCountDay = todayYmd
            AppPreference.proPromoDailyCount = 0
        }
        AppPreference.proPromoDailyCount++
        AppPreference.proPromoCtaVariant = RemoteConfigReader.getProPromoCtaLayout()
        PromoAnalytics.logProPromoSheetView(feature, triggerSource)
        ProPromoBottomSheet.newInstance(feature)
            .show(fragmentManager, "ProPromoBottomSheet")
    }

    fun showSheetWhenReady(
        activity: FragmentActivity,
        feature: ProPromoFeature,
        triggerSource: String = TRIGGER_ENTRY,
        fromPendingAfterAd: Boolean = true,
    ) {
        // Returns silently for a finishing or destroyed activity, which also ends the re-post loop
        // below.
        if (activity.isFinishing || activity.isDestroyed) return
        val fm = activity.supportFragmentManager
        if (fm.isStateSaved) {
            // Re-posts itself on the decor view until the state is no longer saved. Each retry
            // checks the finishing and destroyed guard again.
            activity.window.decorView.post {
                showSheetWhenReady(activity, feature, triggerSource, fromPendingAfterAd)
            }
            return
        }
        showSheet(fm, feature, triggerSource, fromPendingAfterAd)
    }

    fun tryShowAfterAction(activity: FragmentActivity, feature: ProPromoFeature, suppress: Boolean = false) {
        // Entry-based features are counted only by tryShowOnEntry.
        if (feature.entryBased) return
        val count = ProPromoCounters.incrementActionCount(feature)
        val every = RemoteConfigReader.getProPromoFreq(feature.rcKey, 1L)
        // Shows on every Nth action, with N read from remote config. For example, N=3 shows on
        // actions 3, 6 and 9, and an N of 0 or less never shows.
        if (every <= 0 || count % every != 0L) return
        // While an ad flow is running, the show is parked instead. A later parked show for the
        // same activity overwrites it, so only the last one is kept.
        if (suppress) {
            pendingShows[activity] = PendingShow(feature, TRIGGER_ACTION)
        } else {
            // The delayed show runs after the caller returns, so the activity may be finishing by
            // then; showSheetWhenReady checks for that.
            mainHandler.postDelayed({
                showSheetWhenReady(activity, feature, TRIGGER_ACTION, fromPendingAfterAd = false)
            }, 400L)
        }
    }

    fun tryShowOnEntry(
        activity: FragmentActivity,
        feature: ProPromoFeature,
        suppress: Boolean = false,
    ): Boolean {
        if (!feature.entryBased) return false
        val count = ProPromoCounters.incrementEntryCount(feature)
        val minEntry = RemoteConfigReader.getProPromoMinEntry(feature.rcKey, 3L)
        // Counting starts at minEntry. With minEntry 3 and every 3, (count - minEntry) % every is
        // 0 on entries 3, 6 and 9.
        if (count < minEntry) return false
        val every = RemoteConfigReader.getProPromoFreq(feature.rcKey, 3L)
        if (every <= 0 || (count - minEntry) % every != 0L) return false
        if (suppress) {
            pendingShows[activity] = PendingShow(feature, TRIGGER_ENTRY)
        } else {
            mainHandler.postDelayed({
                showSheetWhenReady(activity, feature, TRIGGER_ENTRY, fromPendingAfterAd = false)
            }, 400L)
        }
        // True means a show was either posted or parked.
        return true
    }

    fun onAdFlowFinished(activity: FragmentActivity) {
        // Removing the entry means each parked show fires at most once, and an activity with
        // nothing parked does nothing.
        val pending = pendingShows.remove(activity) ?: return
        mainHandler.postDelayed({
            showSheetWhenReady(
                activity,
                pending.feature,
                pending.triggerSource,
                fromPendingAfterAd = false,
            )
        }, 400L)
    }

    /**
     * Same as onAdFlowFinished: it replays whatever is parked, whether an entry show or an action
     * show.
     */
    fun tryShowOnEntryAfterAd(activity: FragmentActivity) = onAdFlowFinished(activity)

    fun tryShowOnAppForeground(activity: FragmentActivity): Boolean {
        // This trigger checks membership itself, because it passes fromPendingAfterAd as false and
        // showSheet then skips its own membership check.
        if (AppPreference.memberShipStatus) return false
        val minDays = RemoteConfigReader.getProPromoInstallDaysThreshold()
        // If the package info can't be read, the install time becomes 0 and counts as zero days
        // installed, so any positive threshold blocks the show.
        val installTime = try {
            val pm = App.instance.packageManager
            pm.getPackageInfo(App.instance.packageName, 0).firstInstallTime
        } catch (_: Exception) {
            0L
        }
        val daysInstalled = if (installTime > 0L) {
            TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - installTime)
        } else {
            0L
        }
        // Days are whole days, truncated: an install 50 hours ago counts as 2 days, which passes a
        // threshold of 2 but not 3.
        if (daysInstalled < minDays) return false
        val minIntervalHours = RemoteConfigReader.getProPromoForegroundMinIntervalHours()
        val lastShown = ProPromoCounters.getLastForegroundPromoTs()
        // When there is no stored timestamp yet, or the interval is 0 or less, the cooldown check
        // is skipped.
        if (lastShown > 0L && minIntervalHours > 0L) {
            val elapsed = System.currentTimeMillis() - lastShown
            if (elapsed < TimeUnit.HOURS.toMillis(minIntervalHours)) return false
        }
        val feature = ProPromoFeature.GENERAL
        // The timestamp is stored when the show is scheduled, so a show that is dropped later
        // still starts the cooldown.
        ProPromoCounters.setLastForegroundPromoTs(System.currentTimeMillis())
        mainHandler.postDelayed({
            showSheetWhenReady(activity, feature, TRIGGER_APP_FOREGROUND, fromPendingAfterAd = false)
        }, 400L)
        return true
    }

    fun tryShowOnLockUnlock(activity: FragmentActivity) {
        if (AppPreference.memberShipStatus) return
        val threshold = RemoteConfigReader.getProPromoLockUnlockThreshold()
        // Every unlock is counted. With a threshold of 5, the 5th unlock schedules a show and
        // resets the count to 0, and a threshold of 1 or less shows on every unlock.
        val count = ProPromoCounters.incrementUnlockCountSinceLastPromo()
        if (count < threshold) return
        ProPromoCounters.resetUnlockCountSinceLastPromo()
        val feature = ProPromoFeature.GENERAL
        mainHandler.postDelayed({
            showSheetWhenReady(activity, feature, TRIGGER_LOCK_UNLOCK, fromPendingAfterAd = false)
        }, 400L)
    }

    /**
     * Drops any parked show, so a later onAdFlowFinished for this activity does nothing.
     */
    fun clearPending(activity: FragmentActivity) {
        pendingShows.remove(activity)
    }

    /**
     * Same as clearPending; it removes an action show as well as an entry show.
     */
    fun clearPendingEntryAfterAd(activity: FragmentActivity) {
        clearPending(activity)
    }
}
