/*
 * Decides when a blocking surface covers the foreground app and holds that surface's state in this
 * singleton's fields. onForegroundPackage is the entry point: it dismisses the surface when
 * onboarding or permissions are missing, the package is empty, "android" or not blocked, or
 * free-time policy allows the app, and otherwise calls showBlockSurface. showBlockSurface picks
 * either BlockScreenActivity or an overlay BlockScreenDialog, and records the blocked package and
 * whether the auth phase has started. Interstitial calls hide the dialog and restore it in
 * onUnlockAdFinished, while grantPeriodUnlock ends the auth phase.
 */
package com.syvinor.applock.business.appblock

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import app.applist.AdRectPool
import app.applist.BlockScheduleRepository
import app.applist.BlockSurfacePrewarmer
import app.applist.PeriodUnlocker
import app.applist.ScheduleRanges
import app.applist.AdPool
import app.applist2.ActivitySurfaceChecker
import app.block.ui.BlockScreenDialog
import app.callback.ResultCallback
import app.monitor.PermissionChecker
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.appblock.ui.BlockScreenActivity
import com.syvinor.applock.business.appblock.ui.BlockUnlockAdActivity
import com.syvinor.applock.business.lock.FingerPrintHelperActivity
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.locker.ui.LockScreenActivity

object BlockSurfaceController {
    private var blockDialog: BlockScreenDialog? = null
    /**
     * Package the current surface was shown for; an empty value means none. showBlockSurface
     * compares against it to avoid rebuilding.
     */
    private var blockedPackage = ""
    private var blockedLabel = ""
    private var lastShownMillis = 0L

    /** 处于认证阶段的包名。 */
    @Volatile
    private var authPhasePackage = ""

    /** 插屏前已隐藏，插屏关闭后恢复。 */
    @Volatile
    private var interstitialPending = false

    /**
     * Time when isUnlockFlowActive last saw a live unlock flow; it keeps that method returning
     * true for 1500 ms afterwards.
     */
    @Volatile
    private var lastUnlockFlowMillis = 0L

    /** 上次检查时是否在计划时间段内；用于检测进入计划。 */
    @Volatile
    private var inScheduleCache: Boolean? = null

    /**
     * Each slot holds one callback; a later register call replaces the earlier one, and unregister
     * sets the slot to null.
     */
    private var unlockNoticeController: ResultCallback? = null
    private var unlockAdFinishedListener: ResultCallback? = null

    fun registerUnlockAdNotice(controller: ResultCallback) {
        unlockNoticeController = controller
    }

    fun setUnlockAdNoticeVisible(visible: Boolean) {
        unlockNoticeController?.invoke(visible)
    }

    /**
     * Returns true only when a dialog was hidden and interstitialPending was set. The activity
     * path pauses the screen but returns false and leaves the flag unset.
     */
    fun pauseBlockSurfaceForInterstitial(): Boolean {
        val dialog = blockDialog
        if (dialog != null) {
            dialog.hideForInterstitial()
            interstitialPending = true
            return true
        }
        if (BlockScreenActivity.isShowing()) {
            BlockScreenActivity.pauseForInterstitialOnly()
        }
        return false
    }

    fun registerUnlockAdFinished(listener: ResultCallback) {
        unlockAdFinishedListener = listener
    }

    fun unregisterUnlockAdFinished() {
        unlockAdFinishedListener = null
    }

    fun unregisterUnlockAdNotice() {
        unlockNoticeController = null
    }

    /**
     * A hidden surface is restored first. Then a registered listener receives the package; with
     * none registered, the surface is reshown in after-ad mode, which starts the auth phase.
     */
    fun onUnlockAdFinished(pkg: String) {
        if (pkg.isEmpty()) return
        if (interstitialPending) {
            blockDialog?.showAfterInterstitial()
            BlockScreenActivity.showAfterInterstitial()
            interstitialPending = false
        }
        val finished = unlockAdFinishedListener
        if (finished != null) {
            finished.invoke(pkg)
            return
        }
        showBlockSurface(pkg, afterAd = true)
    }

    fun enterAuthPhase(pkg: String) {
        if (pkg.isEmpty()) return
        authPhasePackage = pkg
    }

    /**
     * Defaults to the currently blocked package; an empty auth package never matches.
     */
    fun isAuthPhaseShowing(pkg: String = blockedPackage): Boolean =
        authPhasePackage.isNotEmpty() && authPhasePackage == pkg

    fun isAuthPhaseActive(): Boolean = authPhasePackage.isNotEmpty()

    /**
     * 认证成功后结束认证阶段；策略允许时授予时段解锁。
     */
    fun grantPeriodUnlock(pkg: String) {
        if (pkg.isEmpty()) return
        authPhasePackage = ""
        // A period unlock is granted only when the resolved policy has skipsAfterAuthInGap.
        if (AppBlockUnlockScreenPolicy.resolve().skipsAfterAuthInGap) {
            PeriodUnlocker.grant(pkg)
        } else {
            AppBlockUnlockScreenPolicy.resolve().rcToken
        }
    }

    /**
     * Returns false whenever the policy does not skip after auth, even if PeriodUnlocker still
     * holds a grant.
     */
    fun isPeriodUnlocked(pkg: String): Boolean {
        if (!AppBlockUnlockScreenPolicy.resolve().skipsAfterAuthInGap || pkg.isEmpty()) return false
        return PeriodUnlocker.isActive(pkg)
    }

    fun isSessionUnlocked(pkg: String): Boolean = isPeriodUnlocked(pkg)

    fun isUnlockFlowActive(): Boolean {
        if (BlockUnlockAdActivity.isShowing() || interstitialPending ||
            isAuthPhaseActive() || FingerPrintHelperActivity.isShowing
        ) {
            lastUnlockFlowMillis = System.currentTimeMillis()
            return true
        }
        // Grace window: a flow last seen at t=10000 ms still counts as active up to t=11499.
        return System.currentTimeMillis() - lastUnlockFlowMillis < 1500L
    }

    /**
     * Resets all surface state; an exception from dismissing the dialog is ignored, so the
     * remaining fields are still cleared.
     */
    fun forceDismissBlockSurface() {
        authPhasePackage = ""
        AdPool.cancelUnused()
        interstitialPending = false
        try {
            blockDialog?.dismiss()
        } catch (e: Exception) {
        }
        blockDialog = null
        interstitialPending = false
        if (BlockScreenActivity.isShowing()) {
            BlockScreenActivity.finishIfShowing()
        }
        blockedPackage = ""
    }

    /**
     * Invoked by the dialog's close callback; the package fields are cleared only when they still
     * equal pkg.
     */
    fun onBlockSurfaceClosed(pkg: String) {
        if (blockedPackage == pkg) blockedPackage = ""
        if (authPhasePackage == pkg) authPhasePackage = ""
        blockDialog = null
        AdRectPool.loadAdRect()
    }

    fun showBlockSurface(pkg: String, afterAd: Boolean) {
        // Same package already covered and this is not an ad return: bring the activity forward
        // instead of rebuilding.
        if (!afterAd && blockedPackage == pkg &&
            (blockDialog?.isShowing == true || BlockScreenActivity.isShowing())
        ) {
            if (BlockScreenActivity.isShowing()) BlockScreenActivity.bringToFrontIfShowing()
            return
        }
        // Returning from an ad while the dialog was hidden for an interstitial: unhide it rather
        // than create a new one.
        if (afterAd && blockedPackage == pkg && interstitialPending && blockDialog != null) {
            blockDialog?.showAfterInterstitial()
            BlockScreenActivity.showAfterInterstitial()
            interstitialPending = false
            return
        }
        // The label falls back from the repository's name to the installed app label, and to the
        // package name itself if that lookup throws.
        val label = BlockScheduleRepository.blockedAppDisplayName(pkg) ?: try {
            val pm = App.getInstance().packageManager
            pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
                .loadLabel(pm).toString()
        } catch (e: Exception) {
            pkg
        }
        // Block events are recorded only for fresh blocks, not for after-ad reshows, and are
        // posted to the main looper.
        if (!afterAd) {
            Handler(Looper.getMainLooper()).post {
                BlockScheduleRepository.recordBlockEvent(pkg)
            }
        }
        AdRectPool.loadAdRect()

        authPhasePackage = if (afterAd) pkg else ""
        // Both branches dismiss any old dialog and clear interstitialPending before setting
        // blockedPackage; they differ only in which surface they show.
        if (ActivitySurfaceChecker.requiresActivitySurface(pkg)) {
            try {
                blockDialog?.dismiss()
            } catch (e: Exception) {
            }
            blockDialog = null
            interstitialPending = false
            blockedPackage = pkg
            BlockScreenActivity.show(pkg, label, afterAd)
        } else {
            try {
                blockDialog?.dismiss()
            } catch (e: Exception) {
            }
            blockDialog = null
            interstitialPending = false
            blockedPackage = pkg
            blockDialog = BlockScreenDialog(
                App.getInstance(),
                pkg,
                label,
                afterAd,
            ) { onBlockSurfaceClosed(pkg) }.apply { show() }
        }
    }

    fun onForegroundPackage(pkg: String) {
        if (!AppPreference.getAppBlockOnboardingDone()) {
            forceDismissBlockSurface()
            return
        }
        if (!PermissionChecker.hasPermissionsForAppOpsManager() ||
            !PermissionChecker.hasPermissionsForOverlays()
        ) {
            forceDismissBlockSurface()
            return
        }
        // While an unlock ad or this package's auth step is running, the surface is left as it is.
        if (BlockUnlockAdActivity.isShowing() || isAuthPhaseShowing(pkg)) return
        val selfPkg = App.getInstance().packageName
        if (pkg.isEmpty() || pkg == "android") {
            forceDismissBlockSurface()
            return
        }
        // Own app in front: keep the surface while a lock, fingerprint, auth, ad or interstitial
        // step is still running; otherwise dismiss it.
        if (pkg == selfPkg) {
            val keepForCompletion = LockScreenActivity.isShowing() ||
                FingerPrintHelperActivity.isShowing ||
                isAuthPhaseActive() ||
                BlockUnlockAdActivity.isShowing() ||
                interstitialPending
            if (!keepForCompletion) {
                forceDismissBlockSurface()
            }
            return
        }
        if (!BlockScheduleRepository.isPackageBlocked(pkg)) {
            forceDismissBlockSurface()
            return
        }
        val schedule = BlockScheduleRepository.getTimeRanges()
        val inSchedule = ScheduleRanges.isInScheduleNow(schedule)
        // Entering the schedule (cache false, now true) notifies PeriodUnlocker; a null cache on
        // the first check does not count as entering.
        if (inSchedule && inScheduleCache == false) {
            PeriodUnlocker.onScheduleChanged()
        }
        inScheduleCache = inSchedule

        // Outside the schedule, the surface is still shown unless the policy never shows in free
        // time or an active period unlock covers the package.
        if (!inSchedule) {
            if (AppBlockUnlockScreenPolicy.resolve().neverShowsInFreeTime) {
                forceDismissBlockSurface()
                return
            }
            if (AppBlockUnlockScreenPolicy.resolve().skipsAfterAuthInGap &&
                PeriodUnlocker.isActive(pkg, schedule)
            ) {
                forceDismissBlockSurface()
                return
            }
        }
        // A pending lock for this package defers the block surface to a later call.
        if (ForegroundLockMonitor.isLockPending(pkg)) return
        BlockSurfacePrewarmer.warmPoolForBlockImminent()
        showBlockSurface(pkg, afterAd = false)
    }
}
