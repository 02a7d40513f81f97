/*
 * Tracks which app is in front by reading usage-stats events on a timer, and decides whether that
 * app gets a lock activity, a lock dialog, a disguise overlay or nothing. connect() starts a poll
 * timer through schedulePoll and observes foregroundPackage. pollForeground turns each batch of
 * events into one mapped package name and publishes it in foregroundPackage. checkForegroundLock
 * then either locks a non-launcher package (showLockForPackage, showLockScreenDialog) or, on the
 * home screen, closes any lock and resets the relock state. Polling, screen on/off callbacks and
 * the home/recents broadcast handler all read and write the shared fields lastPackage,
 * pendingRelock, settingsPackage, lockDialog and popupClosed, so changing one path affects the
 * others.
 */
package com.syvinor.applock.business.locker

import android.app.ActivityManager
import android.app.PendingIntent
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.applist2.ActivitySurfaceChecker
import app.applist2.BankAppPackages
import app.applist2.PackageInstallerGuard
import app.applist2.SettingsFamilyChecker
import app.applist2.VideoAppPackages
import app.jalnobex.AdLockListener
import app.jalnobex.LockEventListener
import app.jalnobex.LockPassAdManager
import app.jalnobex.NoLockHours
import app.jalnobex.RecentAppsRemapper
import app.jalnobex.RelockTimer
import app.biometric.BiometricHelper
import app.settings.handlers.SettingLambdaFunction
import blocksetup.AppBlockSetup
import com.google.android.ump.UserMessagingPlatform
import com.syvinor.applock.R
import com.syvinor.applock.ad.rect.AdRectCacheWorker
import com.syvinor.applock.ad.rect.AdRectPool
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.business.appblock.BlockSurfaceController
import com.syvinor.applock.business.appblock.ui.BlockScreenActivity
import com.syvinor.applock.business.appblock.ui.BlockUnlockAdActivity
import com.syvinor.applock.business.lock.ConstLockScreen
import com.syvinor.applock.business.lock.FingerPrintHelperActivity
import com.syvinor.applock.business.locker.ui.LockScreenActivity
import app.lock.applist.LockScreenDialog
import com.syvinor.applock.business.security.FingerPrintHelper
import app.disguise.BriroRiaDialog
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.realm.Realm
import java.util.concurrent.TimeUnit
import app.image2.LauncherUtils
import app.lock.security.SecurityController as PasswordState
import io.reactivex.android.schedulers.AndroidSchedulers
import app.monitor.PermissionChecker
import app.protection.AppSwitchWatcher
import io.reactivex.Observable
import app.review.ReviewPopupManager
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import app.util.state.StateHolder

/**
 * Handles poll-based foreground app detection and lock screen display.
 */
object ForegroundLockMonitor {

    /**
     * Holds the foreground observer and the 1500 ms fingerprint timer. connect and disconnect
     * clear it. The poll timer is kept apart in pollSubscription so schedulePoll can replace it
     * alone.
     */
    private val subscriptions: CompositeDisposable = CompositeDisposable()

    /**
     * Mapped package believed to be in front. pollForeground writes it only when the value
     * differs, so observers see each change once. It is empty before the first publish and after
     * clearAppPackageNameCurrent.
     */
    private val foregroundPackage: StateHolder<String> = StateHolder("")

    /**
     * Set true when checkForegroundLock reaches the launcher and closes the lock. Set false
     * whenever a lock activity or dialog is shown. showLockForPackage reads it to let
     * settings-family packages through.
     */
    val popupClosed: StateHolder<Boolean> = StateHolder(false)

    /**
     * Cover watcher for the package most recently shown in LockScreenActivity. It is replaced on
     * every show or bring-to-front and disposed by disconnect.
     */
    private var watchCoverDisposable: Disposable? = null

    /**
     * Current poll timer; null after connect resets it or after disconnect.
     */
    private var pollSubscription: Disposable? = null

    /**
     * Period of the running poll timer, or 0 when none is scheduled. schedulePoll compares against
     * it to avoid restarting an identical timer.
     */
    var pollPeriodMs: Long = 0L

    /**
     * Home-screen packages, filled lazily from a HOME intent query whenever a caller finds the
     * list empty.
     */
    private val launcherPackages: ArrayList<String> = ArrayList()

    /**
     * While non-empty, the package with this name is treated specially. rememberPackage never
     * records it, and showLockForPackage and rememberPendingRelock route it differently. It is
     * emptied on screen off, on reaching home, and when a poll sees it stopped while another app
     * is in front.
     */
    var settingsPackage = "com.android.settings"

    /**
     * Only STOPPED events of settingsPackage newer than this count. showLockForPackage also
     * measures a 60 s window from it on pre-Q devices.
     */
    var lastSettingsLaunchTime: Long = 0L

    /**
     * Last real app recorded by rememberPackage. The launcher, this app, settingsPackage and empty
     * names are never stored. It is emptied on reaching home and on screen off.
     */
    var lastPackage = ""

    /**
     * Epoch ms of the last lock activity or dialog shown, or 0 after a reset. It is the reference
     * for spotting a launcher resume after a lock and for the 3 s window in checkForegroundLock.
     */
    var lastLockShownTime: Long = 0L

    /**
     * Set when the launcher comes up after a lock was shown for lastPackage. It makes the home
     * branch of checkForegroundLock keep state instead of resetting. It is cleared when
     * lastPackage changes, when a new lock is shown, on the home reset and on screen off.
     */
    var pendingRelock = false

    /**
     * Package that was locked when the home/recents broadcast arrived. pollForeground ignores a
     * resume of it within 400 ms of homeOrRecentsTime. Marked volatile because it is written and
     * read on different call paths.
     */
    @Volatile
    private var recentsPackage: String = ""

    @Volatile
    private var homeOrRecentsTime: Long = 0L

    /**
     * Package to relock if the user comes back to it through the overview. It is stored by
     * rememberPendingRelock and dropped after 300 000 ms (5 min) or once another app is in front.
     */
    @Volatile
    private var pendingRelockPackage: String = ""

    @Volatile
    private var pendingRelockTime: Long = 0L

    /**
     * Built only from launcher RESUMED events. It becomes IN_OVERVIEW on an overview class and
     * LEFT_TO_HOME on the next non-overview launcher resume. clearPendingRelock resets it to NONE.
     */
    @Volatile
    private var overviewSession: ForegroundLockMonitor.OverviewSession = ForegroundLockMonitor.OverviewSession.NONE

    /**
     * Package most recently queued for a lock by checkForegroundLock; isLockPending compares
     * against it.
     */
    @Volatile
    var lockPendingPackage: String = ""

    /**
     * elapsedRealtime of the last biometric query. Resetting it to 0, as connect and onScreenOn
     * do, forces a fresh query.
     */
    @Volatile
    private var biometricCheckTime: Long = 0L

    @Volatile
    private var biometricAvailable: Boolean = false

    /**
     * One ms past the newest event timestamp read so far; the next poll starts its query from
     * here.
     */
    private var lastUsageEventTime: Long = 0L

    /**
     * Snapshot of lastUsageEventTime at the start of a poll. Only events at or after it change
     * overview state and promptAllowed. Older events pulled in by the 10 s lookback still update
     * the foreground package.
     */
    private var usageQueryStart: Long = 0L

    /** Launcher package last seen in the foreground. */
    private var currentPackage: String = "dummy"

    /**
     * Recomputed at the end of each poll while biometrics are available.
     * requestFingerprintIfNeeded launches the helper only while it is true.
     */
    var fingerprintPromptAllowed = false

    /**
     * One-shot flag: the next non-launcher pass of checkForegroundLock treats the app as unlocked,
     * then clears it.
     */
    var skipNextLock = false

    /**
     * Counts lock decisions that pass the popup check. Counter values 2, 7, 12… may request a
     * billing check, and values 3, 103, 203… always request one plus consent info.
     */
    private var popupCounter: Int = 0

    var lockDialog: LockScreenDialog? = null

    var overlayDialog: BriroRiaDialog? = null

    /**
     * Set to null by onUnlockPipApp when a launch intent is missing, so the next packageManager()
     * call fetches it again.
     */
    private var cachedPackageManager: PackageManager? = null

    /**
     * One listener instance, shared by LockScreenActivity and every LockScreenDialog.
     */
    private val lockDialogListener: AdLockListener = AdLockListener()

    /**
     * Video package just relaunched by onUnlockPipApp. The next showLockForPackage reads and
     * clears it, so only one lock attempt is skipped.
     */
    private var lastUnlockedPipPackage = ""

    /** Where the user is in the recents (overview) screen, as read from launcher events. */
    enum class OverviewSession { NONE, IN_OVERVIEW, LEFT_TO_HOME }

    /**
     * Does nothing when no relock is pending, so overviewSession is reset only together with a
     * pending relock.
     */
    fun clearPendingRelock() {
        if (pendingRelockPackage.length == 0) {
            return
        }
        pendingRelockPackage = ""
        pendingRelockTime = 0L
        overviewSession = ForegroundLockMonitor.OverviewSession.NONE
    }

    /**
     * Reads every event from the earlier of the last read point and 10 s ago, in timestamp order.
     * The newest resumed activity becomes the foreground candidate, while launcher events drive
     * overview tracking and pendingRelock. After the loop the candidate is mapped and published, a
     * pending relock is resolved, the settings exemption may end, and the fingerprint permission
     * is recomputed.
     */
    fun pollForeground() {
        val now = System.currentTimeMillis()
        // If the wall clock moved back, clamps the read point so the query does not start in the
        // future and miss every event.
        if (lastUsageEventTime > now) {
            lastUsageEventTime = now
        }
        usageQueryStart = lastUsageEventTime
        // Example: if the last read ended at now−2000, the query still starts at now−10000. If it
        // ended at now−20000, the query starts there instead.
        val queryStart = minOf(usageQueryStart, now - 10000L)
        // A missing service or any exception in the query ends the poll without touching state.
        val events: UsageEvents = runCatching {
            val usageManager =
                App.instance.applicationContext?.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
            usageManager?.queryEvents(queryStart, Long.MAX_VALUE)
        }.getOrNull() ?: return

        val event = UsageEvents.Event()
        var promptAllowed = fingerprintPromptAllowed
        var foregroundPkg = ""
        var foregroundCls = ""
        var sawOverviewEnter = false
        var sawAnyLeaveEvent = false
        var detectSettingsLaunch = false

        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            // Moves the read point past each event, so the next poll's usageQueryStart excludes
            // events already handled here.
            if (lastUsageEventTime <= event.timeStamp) {
                lastUsageEventTime = event.timeStamp + 1L
            }
            // The decision is applied after the loop, once the final foreground package is known.
            if (event.eventType == UsageEvents.Event.ACTIVITY_STOPPED && settingsPackage.length > 0 &&
                event.packageName == settingsPackage && event.timeStamp > lastSettingsLaunchTime
            ) {
                detectSettingsLaunch = true
            }
            if (event.timeStamp >= usageQueryStart) {
                val pkgName = event.packageName ?: ""
                if (isLauncherPackage(pkgName)) {
                    when (event.eventType) {
                        // An overview resume enters IN_OVERVIEW, and any other launcher resume
                        // after it means LEFT_TO_HOME. Every launcher resume counts as a leave
                        // event for this batch.
                        UsageEvents.Event.ACTIVITY_RESUMED -> {
                            val cls = event.className ?: ""
                            overviewSession = when {
                                RecentAppsRemapper.isOverview(cls, true) -> ForegroundLockMonitor.OverviewSession.IN_OVERVIEW
                                overviewSession == ForegroundLockMonitor.OverviewSession.IN_OVERVIEW -> ForegroundLockMonitor.OverviewSession.LEFT_TO_HOME
                                else -> overviewSession
                            }
                            sawAnyLeaveEvent = true
                        }
                        // Outside the overview any launcher stop counts. Inside it, only the stop
                        // of the overview class itself counts.
                        UsageEvents.Event.ACTIVITY_STOPPED -> {
                            if (overviewSession == ForegroundLockMonitor.OverviewSession.IN_OVERVIEW) {
                                val cls = event.className ?: ""
                                if (RecentAppsRemapper.isOverview(cls, true)) {
                                    sawOverviewEnter = true
                                }
                            } else {
                                sawOverviewEnter = true
                            }
                        }
                    }
                }
            }
            // Checked on every event in the window, older ones included. The timestamp must be
            // after the last lock shown, so only launcher resumes following that lock set
            // pendingRelock.
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED && lastPackage.length > 0 &&
                lastLockShownTime > 0L && event.timeStamp > lastLockShownTime
            ) {
                val pkgName = event.packageName ?: ""
                if (isLauncherPackage(pkgName)) {
                    pendingRelock = true
                }
            }
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                val useEvent = event.timeStamp >= usageQueryStart
                val className = event.className
                // This app's helper and block screens in front blank the candidate, so nothing new
                // is published and the prompt stays off.
                if (className == FingerPrintHelperActivity::class.java.name ||
                    className == BlockScreenActivity::class.java.name ||
                    className == BlockUnlockAdActivity::class.java.name
                ) {
                    foregroundPkg = ""
                    foregroundCls = ""
                    if (useEvent) {
                        promptAllowed = false
                    }
                } else {
                    val resumedPkg = event.packageName ?: ""
                    val resumedAt = event.timeStamp
                    // Example: home pressed at 1000 over a lock for X. A resume of X at 1300 (dt
                    // 300) is skipped; one at 1500 (dt 500) counts and clears the guard. A
                    // negative dt counts but keeps the guard.
                    if (recentsPackage.isNotEmpty() && resumedPkg == recentsPackage) {
                        // Ignore the app coming back right after home/recents was pressed over the lock
                        val dt = resumedAt - homeOrRecentsTime
                        if (dt in 0..400) {
                            continue
                        }
                        if (dt > 400) {
                            recentsPackage = ""
                            homeOrRecentsTime = 0L
                        }
                    }
                    // Later resumes overwrite earlier ones, so the newest non-helper resume in the
                    // batch wins.
                    foregroundPkg = event.packageName
                    foregroundCls = event.className ?: ""
                    if (useEvent) {
                        promptAllowed = true
                    }
                }
            }
        }
        // While the unlock flow is active, this app's own package is not published as foreground.
        val leaveFlow = BlockSurfaceController.isUnlockFlowActive()
        val mapForeground =
            RecentAppsRemapper.mapForeground(foregroundPkg, foregroundCls, isLauncherPackage(foregroundPkg))
        // Empty and "android" results are never published. rememberPackage runs before the
        // publish, so lastPackage is updated before observers react.
        if (mapForeground != "" && mapForeground != "android" && foregroundPackage.value != mapForeground &&
            !(leaveFlow && mapForeground == App.instance.packageName)
        ) {
            rememberPackage(mapForeground)
            foregroundPackage.value = mapForeground
        }

        // Only the launcher, recents or nothing in front keeps the relock alive. It is republished
        // when the launcher stopped with no launcher resume in this batch and the user did not go
        // home through the overview.
        if (pendingRelockPackage.length > 0) {
            val cur = foregroundPackage.value
            val isForeground = cur.isEmpty() || isLauncherPackage(cur) || cur == "virtual.recent-apps"
            if (System.currentTimeMillis() - pendingRelockTime > 300000L) {
                clearPendingRelock()
            } else if (!isForeground) {
                clearPendingRelock()
            } else if (sawOverviewEnter && !sawAnyLeaveEvent && overviewSession != ForegroundLockMonitor.OverviewSession.LEFT_TO_HOME) {
                val target = pendingRelockPackage
                clearPendingRelock()
                rememberPackage(target)
                foregroundPackage.value = target
            }
        }

        // The settings exemption ends once settings has stopped and a different package is in
        // front.
        if (detectSettingsLaunch) {
            val cur = foregroundPackage.value
            if (cur.length > 0 && cur != settingsPackage) {
                settingsPackage = ""
            }
        }

        // The prompt is withheld when the front app is the last seen launcher or systemui, except
        // over the recents pseudo-package. Without biometrics the previous value is kept.
        if (isBiometricAvailable()) {
            fingerprintPromptAllowed = if (currentPackage != "" && mapForeground != "virtual.recent-apps" &&
                (currentPackage == foregroundPkg || currentPackage == "com.android.systemui")
            ) {
                false
            } else {
                promptAllowed
            }
        }
    }

    /**
     * A null result is stored too, so the next call tries again.
     */
    private fun packageManager(): PackageManager? {
        val cached = cachedPackageManager
        if (cached != null) {
            return cached
        }
        val packageManager = App.instance.applicationContext?.packageManager
        cachedPackageManager = packageManager
        return packageManager
    }

    /**
     * Queries at most once per 5000 ms of elapsedRealtime, which wall-clock changes do not affect.
     * Example: checked at 10000, a call at 14000 returns the cached value, and one at 15000
     * queries again.
     */
    private fun isBiometricAvailable(): Boolean {
        val nowMs = SystemClock.elapsedRealtime()
        if (biometricCheckTime != 0L && nowMs - biometricCheckTime < 5000L) {
            return biometricAvailable
        }
        val context = App.instance.applicationContext
        biometricAvailable = BiometricHelper.isBiometricUnlockAvailable(context)
        biometricCheckTime = nowMs
        return biometricAvailable
    }

    /**
     * Exact match against the home list. Names containing "android.settings" are never treated as
     * launchers, even if they handle HOME.
     */
    private fun isLauncherPackage(pkg: String): Boolean {
        if (pkg.length == 0) return false
        if (launcherPackages.isEmpty()) {
            loadLauncherPackages()
        }
        return launcherPackages.any {
            it == pkg && !pkg.contains("android.settings")
        }
    }

    private fun isLockScreenShowing(): Boolean {
        return lockDialog?.isShowing == true || LockScreenActivity.isShowing()
    }

    /**
     * Records lastPackage for a later relock only while a lock is actually showing. Settings and
     * the recents pseudo-package are excluded.
     */
    fun rememberPendingRelock() {
        if (!isLockScreenShowing() || lastPackage.length == 0 || lastPackage == settingsPackage ||
            lastPackage == "virtual.recent-apps"
        ) {
            return
        }
        pendingRelockPackage = lastPackage
        pendingRelockTime = System.currentTimeMillis()
    }

    /**
     * Runs from connect's 1500 ms timer and after each dialog show. It acts only for the dialog
     * path, and not while the dialog is hidden for an ad or guards settingsPackage. Launch
     * failures are printed, not rethrown.
     */
    private fun requestFingerprintIfNeeded() {
        if (!LockScreenActivity.isShowing() && PasswordState.isFingerPrintMode.value && fingerprintPromptAllowed) {
            if (lockDialog?.isShowing == true && !LockPassAdManager.isLockHiddenForAd()) {
                val pkgName = lockDialog?.packageName
                if (pkgName == null || pkgName != settingsPackage) {
                    try {
                        launchFingerprintHelper()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * The launcher, this app, settingsPackage and empty names are never recorded. A switch to a
     * different package drops any pendingRelock.
     */
    private fun rememberPackage(pkg: String) {
        if (pkg.length == 0 || pkg == App.instance.packageName) return
        if (launcherPackages.isEmpty()) {
            loadLauncherPackages()
        }
        if (launcherPackages.any { it == pkg }) return
        if (settingsPackage == pkg) return
        if (lastPackage != pkg) {
            pendingRelock = false
        }
        lastPackage = pkg
    }

    /**
     * With no lock showing, only the close broadcast is sent. Otherwise, on the main thread, the
     * dialog is dismissed and forgotten before the same broadcast goes out.
     */
    fun sendToActivityOrDialog() {
        val context = App.instance.applicationContext ?: return
        if (lockDialog?.isShowing != true && !LockScreenActivity.isShowing()) {
            try {
                context.sendBroadcast(
                    Intent("LOCK_ACTIVITY_REGIST_ULTRA_APP_LOCK")
                        .putExtra("LOCK_ACTIVITY_CLOSE_ULTRA_APP_LOCK", true)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Handler(context.mainLooper).post {
                lockDialog?.dismiss()
                lockDialog = null
                context.sendBroadcast(
                    Intent("LOCK_ACTIVITY_REGIST_ULTRA_APP_LOCK")
                        .putExtra("LOCK_ACTIVITY_CLOSE_ULTRA_APP_LOCK", true)
                )
            }
        }
        if (overlayDialog?.isShowing == true) {
            val dialogToClose = overlayDialog
            // The disguise overlay closes 500 ms later; one shown meanwhile for the next app stays.
            Handler(context.mainLooper).postDelayed({
                dialogToClose?.dismiss()
                // Identity check: an overlay created during the 500 ms wait is kept as
                // overlayDialog.
                if (overlayDialog === dialogToClose) overlayDialog = null
            }, 500L)
        }
    }

    /**
     * Returns silently without a PackageManager, leaving the list empty so the next caller
     * retries.
     */
    private fun loadLauncherPackages() {
        val manager = packageManager() ?: return
        val intent = Intent("android.intent.action.MAIN")
        intent.addCategory("android.intent.category.HOME")
        val list = manager.queryIntentActivities(intent, 0) ?: return
        for (info in list) {
            val packageName = info?.activityInfo?.packageName
            if (packageName != null) {
                launcherPackages.add(packageName)
            }
        }
    }

    /**
     * Three outcomes: nothing while a launch is in flight, a fresh launch when the helper is not
     * showing, or reordering it to the front when it shows without an auth session. API 34 and
     * later use a different PendingIntent flag value. CanceledException reaches the caller.
     */
    @Throws(PendingIntent.CanceledException::class)
    private fun launchFingerprintHelper() {
        if (FingerPrintHelperActivity.isLaunchInFlight) {
            return
        }
        if (!FingerPrintHelperActivity.isShowing) {
            FingerPrintHelperActivity.markLaunchRequested()
            val intent = Intent(App.instance, FingerPrintHelperActivity::class.java)
                .addFlags(612696064)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                PendingIntent.getActivity(App.instance, 0, intent, 318767104).send()
                return
            }
            PendingIntent.getActivity(App.instance, 0, intent, 301989888).send()
            return
        }
        if (!FingerPrintHelper.instance.isAuthSessionActive()) {
            val intent = Intent(App.instance, FingerPrintHelperActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                PendingIntent.getActivity(App.instance, 0, intent, 318767104).send()
                return
            }
            PendingIntent.getActivity(App.instance, 0, intent, 301989888).send()
        }
    }

    /**
     * Returns 250 ms only on a device that is not low-RAM and whose MemoryInfo.totalMem passes the
     * threshold, and 500 ms in every other case, including a missing service.
     */
    private fun defaultPollPeriodMs(): Long {
        val manager = App.instance.applicationContext?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null && !manager.isLowRamDevice) {
            val info = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(info)
            // Poll faster on devices with at least 6 GB of RAM
            if (info.totalMem >= 6442450944L) {
                return 250L
            }
        }
        return 500L
    }

    /**
     * For the next 120 000 ms, checkForegroundLock and showLockForPackage skip packages containing
     * "com.android.settings". Any lock showing now is closed.
     */
    fun beginSettingsPermissionFlow() {
        AppPreference.settingsPermissionFlowUntilMs = System.currentTimeMillis() + 120_000L
        sendToActivityOrDialog()
    }

    fun clearAppPackageNameCurrent() {
        foregroundPackage.value = ""
    }

    /**
     * When this app is itself in front after the close, the user is sent to the launcher.
     */
    fun closePopup() {
        sendToActivityOrDialog()
        if (foregroundPackage.value == (App.instance.applicationContext?.packageName
                ?: "dummy")
        ) {
            LauncherUtils.goToLauncher()
        }
    }

    /**
     * Disposes old timers first, so repeated calls replace rather than add them. On the first call
     * the read point starts at now, so only the 10 s lookback reaches earlier events.
     */
    fun connect() {
        subscriptions.clear()
        pollSubscription?.dispose()
        pollSubscription = null
        pollPeriodMs = 0L
        if (lastUsageEventTime == 0L) {
            lastUsageEventTime = System.currentTimeMillis()
        }
        schedulePoll(defaultPollPeriodMs())
        // distinctUntilChanged delivers each package change once, on the main thread.
        foregroundPackage.observable.distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { SettingLambdaFunction(28).invoke(it) }
            .addTo(subscriptions)
        subscriptions.add(
            Observable.interval(1500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { requestFingerprintIfNeeded() }
        )
        AdRectCacheWorker.enqueueSelf()
        AdRectCacheWorker.enqueueNow()
        AdRectPool.warmPoolOnProcessStartIfInteractive()
        biometricCheckTime = 0L
    }

    /**
     * Stops the timers and the cover watcher only. Dialogs and relock fields stay as they are.
     */
    fun disconnect() {
        watchCoverDisposable?.dispose()
        pollSubscription?.dispose()
        pollSubscription = null
        pollPeriodMs = 0L
        subscriptions.clear()
    }

    fun endSettingsPermissionFlow() {
        AppPreference.settingsPermissionFlowUntilMs = 0L
    }

    /**
     * For a non-launcher package: check permissions and setup, look up the stored app record,
     * decide whether the lock is on, then post the lock. For the launcher: close the lock and
     * reset relock tracking, unless a relock is in progress.
     */
    fun checkForegroundLock() {
        val current = foregroundPackage.value
        if (launcherPackages.isEmpty()) {
            loadLauncherPackages()
        }
        val launcher = launcherPackages.firstOrNull { it == current && !current.contains("android.settings") }
        if (launcher == null) {
            if (!PermissionChecker.hasPermissionsForOverlays() || !PermissionChecker.hasPermissionsForAppOpsManager() ||
                App.instance.applicationContext.packageName == foregroundPackage.value
            ) {
                return
            }
            if (foregroundPackage.value.contains("com.android.settings") &&
                System.currentTimeMillis() < AppPreference.settingsPermissionFlowUntilMs
            ) {
                return
            }
            if (AppPreference.isReLockAfterScreenOff && AppPreference.unLockedList_2.contains(foregroundPackage.value)) {
                return
            }
            if (!isAppLockReady()) {
                return
            }
            val manager = packageManager() ?: return
            var isDisguise = false
            var appName = ""
            // use closes the Realm instance. The block's value is the stored lock flag, or false
            // for a new app.
            var popupOn = Realm.getDefaultInstance().use { realm ->
                val userApp = realm.where(UserAppRealm::class.java)
                    .equalTo("appPackage", foregroundPackage.value)
                    .findFirst()
                if (userApp != null) {
                    val popup = userApp.isPopupOn
                    isDisguise = userApp.isDisguiseOn
                    appName = userApp.appName ?: ""
                    popup
                } else {
                    // First sighting of a launchable app: store it with the lock turned off
                    if (manager.getLaunchIntentForPackage(foregroundPackage.value) != null) {
                        val newApp = UserAppRealm()
                        try {
                            val applicationInfo = manager.getApplicationInfo(foregroundPackage.value, 128)
                            newApp.appName = applicationInfo.loadLabel(manager).toString()
                            newApp.appPackage = applicationInfo.packageName
                            newApp.isPopupOn = false
                            newApp.isDisguiseOn = false
                            realm.beginTransaction()
                            realm.insertOrUpdate(newApp)
                            realm.commitTransaction()
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                    false
                }
            }
            // The recents pseudo-package is always locked while the remapper is enabled, shown
            // without disguise under a fixed label.
            if (foregroundPackage.value == "virtual.recent-apps" && RecentAppsRemapper.isEnabled()) {
                isDisguise = false
                appName = SRMapper.instance.getStringValue(
                    App.instance.applicationContext,
                    R.string.SBUA0200
                )
                popupOn = true
            }
            if (skipNextLock) {
                skipNextLock = false
                popupOn = false
            }
            if (!popupOn) {
                return
            }
            if (AppPreference.isReLockAfterScreenOff && AppPreference.unLockedList_2.contains(foregroundPackage.value)) {
                return
            }
            // Example: memberShipLastChecking 30 000 s in the past exceeds 21 600 s, so a member
            // triggers a check. Expiration is compared in ms and the last check in seconds, as the
            // stored values are.
            if (++popupCounter % 5 == 2) {
                val nowSeconds = System.currentTimeMillis() / 1000
                val unpaidButUnexpired = !AppPreference.memberShipStatus &&
                    AppPreference.memberShipExpirationDate > System.currentTimeMillis()
                val checkOutdated = AppPreference.memberShipStatus &&
                    nowSeconds - AppPreference.memberShipLastChecking > 21600L
                if (unpaidButUnexpired || checkOutdated) {
                    BillingManager.isBillingResultCheck.value = true
                }
            }
            if (popupCounter % 100 == 3) {
                BillingManager.isBillingResultCheck.value = true
                UserMessagingPlatform.getConsentInformation(App.instance.applicationContext)
            }
            // Package installers bypass both the relock timer and the no-lock hours.
            val isInstaller = PackageInstallerGuard.pkgInstallerSet.contains(foregroundPackage.value)
            if ((isInstaller || !RelockTimer.isActive(foregroundPackage.value)) &&
                (isInstaller || !NoLockHours.isActiveNow())
            ) {
                lockPendingPackage = foregroundPackage.value
                // The posted block reads lockPendingPackage when it runs, not when it was posted.
                Handler(Looper.getMainLooper()).post {
                    if (isDisguise) {
                        overlayDialog?.dismiss()
                        overlayDialog = BriroRiaDialog(App.instance, LockEventListener(), lockPendingPackage, appName)
                        overlayDialog?.show()
                    } else {
                        showLockForPackage(lockPendingPackage, appName)
                    }
                }
            }
            return
        }
        currentPackage = launcher
        // Home reached while a lock shows, or within 3000 ms of one: state is kept and marked for
        // relock, and the lock is not closed here.
        if (AppPreference.systemDialogsBroadcastSeen && lastPackage.length != 0 && settingsPackage != lastPackage &&
            (isLockScreenShowing() || lastLockShownTime > 0L && System.currentTimeMillis() - lastLockShownTime < 3000L)
        ) {
            pendingRelock = true
            return
        }
        if (pendingRelock && settingsPackage.length > 0) {
            return
        }
        // Must run before lastPackage is cleared, because it reads lastPackage.
        rememberPendingRelock()
        lastPackage = ""
        lastLockShownTime = 0L
        pendingRelock = false
        fingerprintPromptAllowed = false
        skipNextLock = false
        sendToActivityOrDialog()
        ReviewPopupManager.INSTANCE.openPopupOverlay()
        settingsPackage = ""
        popupClosed.value = true
    }

    /**
     * True only when setup is complete, a lock type and non-empty password exist, and both
     * recovery and the app list are set.
     */
    fun isAppLockReady(context: Context = App.instance.applicationContext): Boolean {
        val sp = SP.instance
        if (!sp.getLockSettingCompleted(context)) return false
        if (sp.getLockscreen_lockType(context) == ConstLockScreen.LOCK_TYPE.none.NUM) return false
        val password: CharSequence? = sp.getLockscreen_lockPassword(context)
        if (password == null || password.length == 0) return false
        if (!sp.get_hasSetPasswordRecoverySet(context)) return false
        if (!sp.get_hasUserAppList(context)) return false
        return true
    }

    fun isLockPending(pkg: String): Boolean {
        return pkg.length > 0 && lockPendingPackage == pkg
    }

    fun isPopupClose(): StateHolder<Boolean> = popupClosed

    /**
     * Requires both permissions, plus either a ready app lock or finished, configured block
     * onboarding.
     */
    fun isSelfAppProtectionReady(context: Context = App.instance.applicationContext): Boolean {
        if (PermissionChecker.hasPermissionsForOverlays() && PermissionChecker.hasPermissionsForAppOpsManager()) {
            if (isAppLockReady(context)) {
                return true
            }
            if (AppPreference.appBlockOnboardingDone && AppBlockSetup.isConfigured(context)) {
                return true
            }
        }
        return false
    }

    /**
     * The PiP marker is consumed first, so it applies to this call even when a gate returns early.
     * The activity is used for packages that require it, or for a password lock without
     * biometrics. Every other package gets the dialog path.
     */
    fun showLockForPackage(pkg: String, appName: String) {
        val unlockedPipPackage = lastUnlockedPipPackage
        lastUnlockedPipPackage = ""
        if (!isAppLockReady()) {
            return
        }
        if (pkg.contains("com.android.settings") &&
            System.currentTimeMillis() < AppPreference.settingsPermissionFlowUntilMs
        ) {
            return
        }
        if (BillingManager.shouldSuppressPlayStoreLock(pkg) || LockPassAdManager.shouldSuppressPlayStoreLock(pkg)) {
            return
        }
        // A settings-exempt video app is skipped, except on pre-Q devices once 60 000 ms have
        // passed since lastSettingsLaunchTime.
        if (settingsPackage == pkg && VideoAppPackages.packages.contains(pkg) &&
            !(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && System.currentTimeMillis() - lastSettingsLaunchTime >= 60000L)
        ) {
            return
        }
        val app = App.instance
        val passwordWithoutBiometric =
            SP.instance.getLockscreen_lockType(app.applicationContext) == ConstLockScreen.LOCK_TYPE.password.NUM &&
                !isBiometricAvailable()
        val isSelf = app.packageName == pkg
        if (!isSelf && settingsPackage != pkg &&
            (ActivitySurfaceChecker.requiresActivitySurface(pkg) || passwordWithoutBiometric)
        ) {
            lastLockShownTime = System.currentTimeMillis()
            LockScreenActivity.setLockDialogListener(lockDialogListener)
            LockScreenActivity.setAppInfo(pkg, appName)
            // An activity already showing is updated and brought forward instead of being started
            // again.
            if (LockScreenActivity.isShowing()) {
                popupClosed.value = false
                LockScreenActivity.bringToFrontIfShowing()
                watchCoverDisposable?.dispose()
                watchCoverDisposable = AppSwitchWatcher.watchForCover(
                    pkg,
                    { LockScreenActivity.isShowing() },
                    { LockScreenActivity.bringToFrontIfShowing() }
                )
                return
            }
            pendingRelock = false
            val intent = Intent(app, LockScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            popupClosed.value = false
            app.startActivity(intent)
            watchCoverDisposable?.dispose()
            watchCoverDisposable = AppSwitchWatcher.watchForCover(
                pkg,
                { LockScreenActivity.isShowing() },
                { LockScreenActivity.bringToFrontIfShowing() }
            )
            return
        }
        // No lock over the app just let through: the block screen still gets its turn.
        if (passwordWithoutBiometric && popupClosed.value && settingsPackage == pkg) {
            lockPendingPackage = ""
            BlockSurfaceController.onForegroundPackage(pkg)
            return
        }
        if (popupClosed.value && SettingsFamilyChecker.isSettingsFamilyPackage(pkg) &&
            SettingsFamilyChecker.isSettingsFamilyPackage(settingsPackage)
        ) {
            return
        }
        if (PackageInstallerGuard.pkgInstallerSet.contains(pkg)) {
            return
        }
        // A dialog for the same package stays. A dialog for another package is dismissed before
        // the remaining checks, so a bank app ends with no dialog at all.
        val dialog = lockDialog
        if (dialog != null && dialog.isShowing) {
            if (dialog.packageName == pkg) {
                return
            }
            dialog.dismiss()
            lockDialog = null
        }
        if (BankAppPackages.packages.contains(pkg)) {
            return
        }
        if (VideoAppPackages.packages.contains(pkg)) {
            if (pkg != unlockedPipPackage) {
                showLockScreenDialog(pkg, appName)
            }
        } else {
            showLockScreenDialog(pkg, appName)
        }
    }

    /**
     * A live timer with the same period is kept. Any other request replaces it, for example 2000
     * ms on screen off and back to 250 or 500 ms on screen on.
     */
    @Synchronized
    fun schedulePoll(periodMs: Long) {
        if (pollPeriodMs == periodMs) {
            val current = pollSubscription
            if (current != null && !current.isDisposed) {
                return
            }
        }
        pollSubscription?.dispose()
        pollPeriodMs = periodMs
        pollSubscription =
            Observable.interval(periodMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe { SettingLambdaFunction(27).invoke(it) }
    }

    fun onDisguiseUnlockRequested(packageName: String, appName: String) {
        showLockForPackage(packageName, appName)
    }

    /**
     * Sets the one-time preference flag that enables the home branch's relock hold. The package is
     * recorded for the 400 ms resume guard only while a lock shows, and the close is posted to the
     * main thread.
     */
    fun onHomeOrRecentsSystemDialog() {
        if (!AppPreference.systemDialogsBroadcastSeen) {
            AppPreference.systemDialogsBroadcastSeen = true
        }
        LockPassAdManager.onHomeOrRecents()
        if (!isLockScreenShowing()) {
            return
        }
        recentsPackage = lastPackage
        homeOrRecentsTime = System.currentTimeMillis()
        Handler(Looper.getMainLooper()).post { sendToActivityOrDialog() }
    }

    /**
     * Drops every relock marker so the next screen-on starts fresh, and slows polling to 2000 ms.
     */
    fun onScreenOff() {
        settingsPackage = ""
        clearPendingRelock()
        lastPackage = ""
        lastLockShownTime = 0L
        pendingRelock = false
        schedulePoll(2000L)
        AdRectPool.cancelScreenOnWarm()
    }

    fun onScreenOn() {
        schedulePoll(defaultPollPeriodMs())
        biometricCheckTime = 0L
        AdRectPool.warmPoolAfterScreenOn()
    }

    /**
     * Polls first so the check sees the current app. If it is already in front with no relock
     * pending, nothing happens. Otherwise the dialog reference is dropped without dismissing it
     * and the app is relaunched once without a lock.
     */
    fun onUnlockPipApp(packageName: String) {
        pollForeground()
        if (!pendingRelock && foregroundPackage.value == packageName) {
            return
        }
        lockDialog = null
        lastUnlockedPipPackage = packageName
        val launchIntent = packageManager()?.getLaunchIntentForPackage(packageName)
        launchIntent?.setFlags(268566528)
        if (launchIntent == null) {
            cachedPackageManager = null
            return
        }
        App.instance.startActivity(launchIntent)
    }

    /**
     * The timestamp is updated even when the same package's dialog is reused. A new dialog
     * triggers an immediate fingerprint check.
     */
    fun showLockScreenDialog(nowPkgName: String, nowAppName: String) {
        lastLockShownTime = System.currentTimeMillis()
        val current = lockDialog
        if (current != null && current.isShowing && current.packageName == nowPkgName) {
            popupClosed.value = false
            return
        }
        lockDialog?.dismiss()
        lockDialog = null
        pendingRelock = false
        lockDialog = LockScreenDialog(App.instance, lockDialogListener, nowPkgName, nowAppName)
        popupClosed.value = false
        lockDialog?.show()
        requestFingerprintIfNeeded()
    }

    /** End of the fast-polling window after a foreground change (epoch ms); 0 when none runs. */
    var onThePhone: Long = 0L

    /**
     * Public aliases that delegate directly to the private helpers.
     */
    fun getPollingIntervalMs(): Long = defaultPollPeriodMs()

    fun evaluateForeground() = checkForegroundLock()

    fun launchFingerprintIfNeeded() = requestFingerprintIfNeeded()
}
