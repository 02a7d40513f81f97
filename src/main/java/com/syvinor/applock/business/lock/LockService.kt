/*
 * Runs as a long-lived foreground service that polls usage events on a Timer and puts a lock
 * screen or a disguise dialog over apps the user has marked in the Realm table of UserAppRealm
 * rows. PopupCheckTask drives each tick: setCurrentPackageName updates the shared companion
 * fields, isPopup filters out launchers, repeats, calls and missing permissions, and a Realm
 * lookup then chooses showLock or a SimpleLockDialog on the main looper. Receivers and the call
 * listener, registered in onStartCommand, close or restore dialogs on screen, package and call
 * changes. A billing listener refreshes membership fields in preferences at start and on a
 * periodic check.
 */
package com.syvinor.applock.business.lock

import android.app.ActivityManager
import android.app.PendingIntent
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.DeadObjectException
import android.os.Handler
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.business.clean.workers.JunkScanWorker

import ads.rect.callback.AdRectManager
import app.locale.LocaleService
import app.permission.monitor.PermissionChecker
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.preferences.AppPreferences2
import app.strings.StringResources
import app.toast.ToastHelper
import app.billing.BillingManager
import app.billing.SkuTypeMapper
import app.briroria.listeners.SimpleDialogListener
import app.briroria.listeners.SimpleLockDialog
import app.lock.applist.AppListManager
import app.lock.applist.AppNotificationDialog
import app.lock.applist.ReviewDialogShower
import app.lock.applist.LockEventHandler
import app.lock.applist.LockScreenDialog
import app.lock.applist.LockType
import app.notification.ServiceNotifier
import app.security.power.PowerHelper

import io.realm.Realm

import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Timer
import java.util.TimerTask

class LockService : LocaleService() {
    /**
     * Starts the home screen by sending an immutable PendingIntent; FLAG_ACTIVITY_NEW_TASK is
     * needed because a Service has no task of its own. A cancelled intent is only logged. It is
     * called only from ScreenStatusReceiver.
     */
    private fun goToLauncher() {
        val launcherIntent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_HOME)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }

        try {
            val pi =
                PendingIntent.getActivity(this@LockService, 0, launcherIntent, PendingIntent.FLAG_IMMUTABLE)
            pi.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    /**
     * Decides whether this tick's foreground package should be looked up in the lock table. Side
     * effects: it rebuilds homePackageNames on every call, and when a launcher is on top it closes
     * any lock overlay, resets fingerprint and skip state and clears settingsPackageName.
     */
    private fun isPopup(): Boolean {
        val current = currentPackageName
        val ipackage = packageName

        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        var launcherList: MutableList<ResolveInfo>
        try {
            // If the service's package manager binder has died, the same query is retried once
            // through the application context.
            launcherList = packageManager.queryIntentActivities(startMain, 0)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
            launcherList = applicationContext.packageManager.queryIntentActivities(startMain, 0)
        }

        homePackageNames.clear()
        for (i in launcherList.indices) {
            homePackageNames.add(launcherList[i].activityInfo.packageName)
        }

        var isLauncherOnTop = false
        try {
            for (i in homePackageNames.indices) {
                // A home activity whose package name contains "android.settings" is not counted as
                // the launcher, so that package is still checked like any other app.
                if (homePackageNames[i] == current && !current.contains("android.settings")) {
                    isLauncherOnTop = true
                    break
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }

        // With the launcher on top nothing may stay locked. Clearing fingerPrintReady stops the
        // tick loop from relaunching FingerPrintHelperActivity.
        if (isLauncherOnTop) {
            fingerPrintReady = false
            skipNextCheck = false
            closeLockScreen()

            val reviewCount = AppPreferences.reviewCount
            // The review prompt fires at counts 7 and 100, then at every multiple of 300 above
            // 100. For example 300 and 600 pass, but 400 fails because 400 % 300 = 100.
            val condition = reviewCount == 7 || 100 == reviewCount || reviewCount > 100 && reviewCount % 300 == 0

            if (condition) {
                if (PermissionChecker.hasPermissionsForOverlays()) {
                    Handler(mainLooper).post(ReviewDialogShower(this@LockService))
                }
            }

            // Clearing the exemption means a later visit to the settings app is checked like any
            // other package.
            settingsPackageName = ""
            return false
        } else {
            // Each of these means "no new app to check": the same package as last tick, this app
            // itself, the exempt settings package, the "android" system package in either slot, an
            // active call, or a missing overlay or usage-access permission.
            if (
                current == previousPackageName
                || current == ipackage
                || current == settingsPackageName
                || previousPackageName == "android"
                || current == "android"
                || isOnThePhone
                || !PermissionChecker.hasPermissionsForOverlays()
                || !PermissionChecker.hasPermissionsForAppOpsManager()
            ) {
                return false
            }

            // The first package change after the screen went off is only recorded as the previous
            // package, so waking the device does not prompt for whatever app was left in front.
            if (isScreeOff && current != previousPackageName) {
                isScreeOff = false
                previousPackageName = currentPackageName
                return false
            }

            // In re-lock-after-screen-off mode, an app already unlocked stays unlocked until
            // ScreenStatusReceiver empties unLockedList on the next screen on or off.
            if (AppPreferences.isReLockAfterScreenOff && AppPreferences.unLockedList.contains(current)) {
                return false
            }

            return current != "com.android.systemui" || previousPackageName != current
        }
    }

    /**
     * Records the user's choice for a newly installed app. If the package can no longer be
     * resolved, nothing is stored and the dialog is closed.
     */
    private fun saveNewAppToRealm(packageName: String, popup: Boolean) {
        // The row is filled before Realm is opened so that an uninstalled package never reaches
        // the database.
        val userAppRealm = UserAppRealm()
        try {
            val packageInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            userAppRealm.setAppName(packageInfo.loadLabel(packageManager).toString())
            userAppRealm.setAppPackage(packageInfo.packageName)
            userAppRealm.setPopupOn(popup)
            userAppRealm.setDisguiseOn(false)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            notificationDialog?.dismiss()
            notificationDialog = null
            return
        }

        // The row is inserted only when no row for the package exists, so a row added meanwhile by
        // PopupCheckTask is not overwritten.
        Realm.getDefaultInstance().use { realm ->
            val realmQuery =
                realm.where(UserAppRealm::class.java).equalTo("appPackage", packageName)
            if (realmQuery.findFirst() == null) {
                // Realm rejects nested transactions, so any transaction left open on this thread's
                // instance is cancelled before a new one begins.
                if (realm.isInTransaction) {
                    realm.cancelTransaction()
                }
                realm.beginTransaction()
                realm.insertOrUpdate(userAppRealm)
                realm.commitTransaction()
            }
        }

        notificationDialog?.dismiss()
        notificationDialog = null

        // The toast appears only when the user chose to lock the app, with "_value_" replaced by
        // its label.
        if (popup) {
            ToastHelper.showWithLockIcon(
                StringResources.instance.getStringValue(this, R.string.SBUA0194).replace(
                    "_value_",
                    userAppRealm.appName
                )
            )
        }
    }

    /**
     * Takes the last MOVE_TO_FOREGROUND event from the 10 s before now (and up to 2 s ahead) as
     * the foreground app. If that last event is FingerPrintHelperActivity, currentPackage is
     * emptied, so currentPackageName keeps its old value and fingerPrintReady becomes false. For
     * example, events A then helper give "" and false, while helper then B gives B and true. If
     * the window holds no foreground event at all, the package name is kept and fingerPrintReady
     * is cleared. Every exception is logged and swallowed.
     */
    private fun setCurrentPackageName() {
        // The activity manager is fetched again when runningAppProcesses returns null.
        if (activityManager.runningAppProcesses == null) {
            activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        }

        try {
            val usageStatsManager =
                getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val time = System.currentTimeMillis()
            val usageEvents = usageStatsManager.queryEvents(time - 10000, time + 2000)
            var currentPackage = ""
            var fpr = false
            val event = UsageEvents.Event()

            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event)
                if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    if (FingerPrintHelperActivity::class.java.name == event.className) {
                        fpr = false
                        currentPackage = ""
                    } else {
                        fpr = true
                        currentPackage = event.packageName
                    }
                }
            }

            if ("" != currentPackage) {
                currentPackageName = currentPackage
            }

            fingerPrintReady = fpr
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing while a lock dialog is visible. Otherwise it drops any hidden dialog and builds
     * a new one. The dialog is always tied to currentPackageName; only the label comes from the
     * argument.
     */
    private fun showLock(appName: String) {
        if (lockScreenDialog != null && lockScreenDialog!!.isShowing) {
            return
        }
        lockScreenDialog?.dismiss()
        lockScreenDialog = null
        lockScreenDialog = LockScreenDialog(this@LockService, LockEventHandler(this@LockService))
        lockScreenDialog!!.setAppInfo(currentPackageName, appName)
        lockScreenDialog!!.show()
    }

    /**
     * Opens the fingerprint overlay only while the lock dialog is visible, fingerprint unlock is
     * enabled and the last foreground event was not the helper itself. SINGLE_TOP with CLEAR_TOP
     * reuses a running helper, and FLAG_CANCEL_CURRENT replaces any earlier pending intent for it.
     */
    private fun startFingerPrintHelperOverlayActivity() {
        if (
            lockScreenDialog != null
            && lockScreenDialog!!.isShowing
            && AppPreferences2.instance.getLockUseFingerPrint(this@LockService)
            && fingerPrintReady
        ) {
            try {
                val intentFlags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                val pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                val pi = PendingIntent.getActivity(
                    this@LockService,
                    0,
                    Intent(
                        this@LockService,
                        FingerPrintHelperActivity::class.java
                    ).addFlags(intentFlags),
                    pendingIntentFlags
                )
                pi.send()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on the timer, receiver and main threads alike. A visible lock dialog is closed through
     * a post to the main looper. Otherwise a broadcast asks the lock activity to close itself.
     */
    fun closeLockScreen() {
        if (lockScreenDialog != null && lockScreenDialog!!.isShowing) {
            Handler(mainLooper).post {
                lockScreenDialog?.closePopup()
            }
        } else {
            try {
                sendBroadcast(
                    Intent("LOCK_ACTIVITY_REGIST_ULTRA_APP_LOCK")
                        .putExtra("LOCK_ACTIVITY_CLOSE_ULTRA_APP_LOCK", true)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The disguise dialog is dismissed 500 ms later. Capturing dialogToClose and checking
        // identity keeps a newer dialog created during the delay from being cleared.
        if (popupDialog != null && popupDialog!!.isShowing) {
            val dialogToClose = popupDialog
            Handler(mainLooper).postDelayed({
                dialogToClose?.dismiss()
                if (popupDialog === dialogToClose) popupDialog = null
            }, 500)
        }
    }

    override fun onCreate() {
        try {
            // startForeground is always called first, and the notification is removed right after
            // if the user turned it off.
            this@LockService.startForeground(9100, ServiceNotifier.getNoti(this@LockService))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!AppPreferences.isShowForegroundNotification) {
            stopForeground(true)
        }

        activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Both managers must be set before onStartCommand, which uses telephonyManager, and before
        // the first tick, which uses activityManager.
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

        Handler(mainLooper).post {
            BillingManager.billingListener = billingListener
            BillingManager.startConnection()
        }

        // The liveness timestamp is in seconds and is set back to 0 in onDestroy.
        AppPreferences.lockeServiceLiveTimestamp = System.currentTimeMillis() / 1000
        HelperWorker.enqueueSelf()
        CheckUpdateTargetWorker.enqueueSelf()
        GetAdListWorker.enqueueSelf()
        JunkScanWorker.enqueueSelf()

        super.onCreate()
    }

    override fun onDestroy() {
        // Cancelling the Timer ends PopupCheckTask for good; a new service instance builds its own
        // Timer.
        timer.cancel()
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        telephonyManager = null
        BillingManager.endConnection()
        // Each receiver is unregistered in its own try block. One that was never registered, or a
        // lateinit field that was never set, only throws there and does not skip the others.
        try {
            unregisterReceiver(installBroadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            unregisterReceiver(screenStatusReceiver)
        } catch (e: Exception) {
        }
        try {
            unregisterReceiver(activityConnectReceiver)
        } catch (e: Exception) {
        }
        // HelperWorker is enqueued again on the way down.
        HelperWorker.enqueueSelf()
        super.onDestroy()
        AppPreferences.lockeServiceLiveTimestamp = 0
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // getBoolean defaults to true, so the service stops only when the "STOP_LOCKER_SERIVCE"
        // extra is present and explicitly false.
        if (intent?.extras?.getBoolean("STOP_LOCKER_SERIVCE", true) == false) {
            this@LockService.stopForeground(true)
            this@LockService.stopSelf()
            return START_NOT_STICKY
        }

        // Every receiver is first unregistered, which fails harmlessly on the first start, and
        // then registered fresh, so repeated start commands never stack duplicate receivers.
        try {
            unregisterReceiver(installBroadcastReceiver)
        } catch (e: Exception) {
        }
        installBroadcastReceiver = PackageChangeReceiver()
        try {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED)
                addDataScheme("package")
            }
            registerReceiver(installBroadcastReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            unregisterReceiver(screenStatusReceiver)
        } catch (e: Exception) {
        }
        screenStatusReceiver = ScreenStatusReceiver()
        try {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
            }
            registerReceiver(screenStatusReceiver, filter)
        } catch (e: Exception) {
        }

        try {
            unregisterReceiver(activityConnectReceiver)
        } catch (e: Exception) {
        }
        activityConnectReceiver = LockConnectReceiver()
        try {
            // The connect receiver is not exported, so only broadcasts from this app reach it.
            ContextCompat.registerReceiver(
                this@LockService,
                activityConnectReceiver,
                IntentFilter().apply {
                    addAction("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK")
                },
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Unsubscribing before subscribing keeps repeated start commands from adding the call
        // listener twice.
        telephonyManager?.apply {
            listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }

        // Only one PopupCheckTask runs at a time. The old one is cancelled, and the new one starts
        // after 3 s and repeats every 250 ms, which is 4 ticks per second.
        popupCheckTask?.cancel()
        val task = PopupCheckTask()
        popupCheckTask = task
        tickCount = 0
        timer.scheduleAtFixedRate(task, 3000, 250)

        AppListManager.instance.refreshAppList()
        if (AppPreferences.isShowForegroundNotification) {
            ServiceNotifier.notificationUpdate(this@LockService, true)
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    /**
     * Counts ticks since the last onStartCommand. At 4 ticks per second, 6 ticks are 1.5 s, 120
     * are 30 s, 240 are 60 s and 7200 are 30 min.
     */
    var tickCount = 0
    /**
     * Set on each tick by setCurrentPackageName, cleared when the launcher is on top, and forced
     * true 100 ms after a restored lock dialog once a call ends.
     */
    var fingerPrintReady = false
    /**
     * Runs tasks on its own background thread, so every UI step inside PopupCheckTask is posted to
     * mainLooper.
     */
    val timer = Timer()
    private var popupCheckTask: PopupCheckTask? = null

    var popupDialog: SimpleLockDialog? = null
    var lockScreenDialog: LockScreenDialog? = null
    /**
     * When set, the next qualifying check skips the lock prompt once and clears the flag.
     */
    var skipNextCheck = false

    /**
     * Runs every 250 ms. It works out the foreground package, shows the lock or disguise when
     * required, updates previousPackageName, and then runs the periodic jobs keyed on tickCount.
     */
    inner class PopupCheckTask : TimerTask() {
        override fun run() {
            setCurrentPackageName()
            if (isPopup()) {
                var popupOn = false
                var disguiseOn = false
                var appName = ""
                // Each tick opens its own Realm instance on the timer thread, and use closes it.
                Realm.getDefaultInstance().use { realm ->
                    val realmQuery =
                        realm.where(UserAppRealm::class.java).equalTo("appPackage", currentPackageName)
                    val result = realmQuery.findFirst()
                    if (result != null) {
                        popupOn = result!!.isPopupOn
                        disguiseOn = result!!.isDisguiseOn
                        appName = result!!.appName ?: ""
                    } else {
                        // An unknown app with a launch intent is stored with locking off so it
                        // appears in the app list. Packages without a launch intent are not
                        // stored. Either way nothing is locked on this tick.
                        if (packageManager.getLaunchIntentForPackage(currentPackageName) != null) {
                            val newAppRealm = UserAppRealm()
                            try {
                                val packageInfo = packageManager.getApplicationInfo(
                                    currentPackageName,
                                    PackageManager.GET_META_DATA
                                )
                                newAppRealm.setAppName(packageInfo.loadLabel(packageManager).toString())
                                newAppRealm.setAppPackage(packageInfo.packageName)
                                newAppRealm.setPopupOn(false)
                                newAppRealm.setDisguiseOn(false)
                                realm.beginTransaction()
                                realm.insertOrUpdate(newAppRealm)
                                realm.commitTransaction()
                            } catch (e: PackageManager.NameNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                        popupOn = false
                    }
                }

                if (skipNextCheck) {
                    skipNextCheck = false
                    popupOn = false
                }

                // Locks when the app is marked and either re-lock mode is off or the app is not
                // yet in this screen session's unLockedList.
                if (popupOn && (!AppPreferences.isReLockAfterScreenOff || !AppPreferences.unLockedList.contains(currentPackageName))) {
                    Handler(mainLooper).post {
                        // A disguised app first gets the SimpleLockDialog. Its unlock callback
                        // opens the real lock screen and dismisses the disguise 500 ms later.
                        if (!disguiseOn) {
                            showLock(appName)
                        } else {
                            popupDialog?.dismiss()
                            popupDialog = null

                            popupDialog = SimpleLockDialog(
                                this@LockService,
                                object : SimpleDialogListener {
                                    override fun onClose() {
                                        Handler().postDelayed({
                                            popupDialog?.dismiss()
                                            popupDialog = null
                                        }, 500)
                                    }

                                    override fun onUnlock(_currentAppName: String) {
                                        showLock(_currentAppName)
                                        Handler().postDelayed({
                                            popupDialog?.dismiss()
                                            popupDialog = null
                                        }, 500)
                                    }
                                },
                                appName = appName
                            )
                            popupDialog!!.show()
                        }
                    }
                }
            }

            // The settings exemption lasts until the settings app has been seen in the foreground
            // once.
            if (currentPackageName == settingsPackageName) {
                settingsPackageName = ""
            }
            // Set after the check on every tick, so isPopup compares against the package of the
            // previous tick.
            previousPackageName = currentPackageName
            tickCount++

            if (PowerHelper.instance.isScreenOn() && tickCount % 7200 == 0 && AppPreferences.isShowForegroundNotification) {
                ServiceNotifier.notificationUpdate(this@LockService, false)
            }

            // Every 120 ticks (about 30 s) ads are reloaded while the screen is on.
            if (PowerHelper.instance.isScreenOn() && tickCount % 120 == 0) {
                Handler(mainLooper).post {
                    AdRectManager.loadAdRect()
                }
            }

            // Every 6 ticks (about 1.5 s) the fingerprint helper is relaunched while the lock
            // dialog stays visible.
            if (tickCount % 6 == 0 && lockScreenDialog != null) {
                if (
                    lockScreenDialog!!.isShowing
                    && AppPreferences2.instance.getLockUseFingerPrint(this@LockService) && fingerPrintReady
                ) {
                    Handler(mainLooper).post(Runnable { startFingerPrintHelperOverlayActivity() })
                }
            }

            // A billing-result flag rewinds memberShipLastChecking to one day ago after 10 s.
            // Since 86400 s exceeds the 8-hour limit, the check below reconnects on its next
            // eligible tick.
            if (BillingManager.isBillingResultCheck.value!!) {
                BillingManager.isBillingResultCheck.value = false
                Handler(mainLooper).postDelayed({
                    AppPreferences.memberShipLastChecking = (System.currentTimeMillis() / 1000) - (86400) //1일마다 갱신
                }, 10000)
            }

            // The check is eligible at ticks 3, 243, 483 and so on, about once a minute. It
            // reconnects billing once the last check is at least 28800 s (8 hours) old.
            if (tickCount % 240 == 3 && AppPreferences.memberShipLastChecking <= (System.currentTimeMillis() / 1000) - (3600 * 8)) {
                Handler(mainLooper).post {
                    BillingManager.billingListener = billingListener
                    BillingManager.startConnection()
                }
            }
        }
    }

    /**
     * Set while a call rings or is active, and also by LockConnectReceiver. isPopup returns false
     * while it is true.
     */
    var isOnThePhone = false

    /**
     * Remembers whether a lock or disguise dialog was visible when the phone rang, so it can be
     * restored once the line is idle.
     */
    var dialogShowing = false
    val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                // Restores the dialog only when dialogShowing survived, that is for a ring that
                // ended without being answered. The app is looked up again by currentPackageName,
                // and a missing row gives an empty label with no disguise.
                TelephonyManager.CALL_STATE_IDLE -> {
                    if (dialogShowing) {
                        dialogShowing = false

                        var disguiseOn = false
                        var appName = ""
                        Realm.getDefaultInstance().use { realm ->
                            val realmQuery =
                                realm.where(UserAppRealm::class.java).equalTo("appPackage", currentPackageName)
                            val result = realmQuery.findFirst()
                            if (result != null) {
                                appName = result!!.appName
                                disguiseOn = result!!.isDisguiseOn
                            }
                        }
                        Handler(mainLooper).post {
                            if (!disguiseOn) {
                                showLock(appName)
                                // The 100 ms delay lets the new lock dialog report isShowing
                                // before the fingerprint helper checks it.
                                Handler().postDelayed({
                                    fingerPrintReady = true
                                    startFingerPrintHelperOverlayActivity()
                                }, 100)
                            } else {
                                popupDialog?.dismiss()
                                popupDialog = null

                                popupDialog = SimpleLockDialog(
                                    this@LockService,
                                    object : SimpleDialogListener {
                                        override fun onClose() {
                                            Handler().postDelayed({
                                                popupDialog?.dismiss()
                                                popupDialog = null
                                            }, 500)
                                        }

                                        override fun onUnlock(_currentAppName: String) {
                                            showLock(_currentAppName)
                                            Handler().postDelayed({
                                                popupDialog?.dismiss()
                                                popupDialog = null
                                            }, 500)
                                        }
                                    },
                                    appName
                                )
                                popupDialog!!.show()
                            }

                        }
                    }
                    isOnThePhone = false
                }

                // An answered or outgoing call clears dialogShowing, so after ringing then
                // off-hook nothing is restored when the call ends.
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    dialogShowing = false
                    isOnThePhone = true
                    closeLockScreen()
                }

                TelephonyManager.CALL_STATE_RINGING -> {
                    // The lock dialog is checked first; the disguise dialog is consulted only when
                    // no lock dialog is visible.
                    if (lockScreenDialog != null) {
                        dialogShowing = lockScreenDialog!!.isShowing
                    }
                    if (!dialogShowing && popupDialog != null) {
                        dialogShowing = popupDialog!!.isShowing
                    }

                    isOnThePhone = true
                    closeLockScreen()
                }
            }
        }
    }

    /**
     * BillingManager calls onInit after connecting; queryOwned then leads to onOwned or onErr.
     * Both of those end the connection and detach this listener.
     */
    val billingListener: BillingManager.BillingListener = object : BillingManager.BillingListener {
        override fun onInit() {
            BillingManager.queryOwned();
        }

        override fun onErr(responseCode: Int) {
            BillingManager.endConnection()
            BillingManager.billingListener = null

            // Only ITEM_NOT_OWNED clears the stored membership; any other error keeps the last
            // known values.
            if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                AppPreferences.memberShipPurchaseDate = 0
                AppPreferences.memberShipStatus = false
                AppPreferences.memberIsAutoRenewing = false
                AppPreferences.memberShipExpirationDate = 0
            }
        }

        override fun onOwned(purchaseList: List<Purchase>) {
            val calendar = GregorianCalendar.getInstance()

            var targetPurchase: Purchase? = null
            // The first PURCHASED entry wins; pending purchases are ignored.
            if (purchaseList.isNotEmpty()) {
                targetPurchase = purchaseList.firstOrNull {
                    Purchase.PurchaseState.PURCHASED == it.purchaseState
                }
            }

            if (targetPurchase != null) {
                // An unacknowledged purchase is passed to handlePurchase, but memberShipStatus
                // stores isAcknowledged from this same Purchase object, so it stays false on this
                // pass.
                if (!targetPurchase!!.isAcknowledged) {
                    BillingManager.handlePurchase(targetPurchase!!)
                }

                AppPreferences.memberShipPurchaseDate = targetPurchase!!.purchaseTime
                AppPreferences.memberShipStatus = targetPurchase!!.isAcknowledged
                AppPreferences.memberIsAutoRenewing = targetPurchase!!.isAutoRenewing
                calendar.timeInMillis = targetPurchase!!.purchaseTime
                AppPreferences.memberShipExpirationDate = 0

                // Subscription length by the order of the SKU type
                when (SkuTypeMapper().getType(targetPurchase!!.products.first()).ordinal) {
                    // Expiration is the purchase time plus the period minus one day. For example,
                    // a monthly plan bought on day 15 of a month expires on day 14 of the next
                    // month. Any other ordinal leaves the expiration at 0.
                    0 -> {
                        calendar.add(Calendar.MONTH, 1)
                        calendar.add(Calendar.DATE, -1)
                        AppPreferences.memberShipExpirationDate = calendar.timeInMillis
                    }

                    1 -> {
                        calendar.add(Calendar.MONTH, 3)
                        calendar.add(Calendar.DATE, -1)
                        AppPreferences.memberShipExpirationDate = calendar.timeInMillis
                    }

                    2, 3 -> {
                        calendar.add(Calendar.YEAR, 1)
                        calendar.add(Calendar.DATE, -1)
                        AppPreferences.memberShipExpirationDate = calendar.timeInMillis
                    }

                    else -> {}
                }
            } else if (purchaseList.isEmpty()) {
                // Only an empty list clears membership. A non-empty list with no PURCHASED entry
                // leaves the stored values unchanged.
                AppPreferences.memberShipPurchaseDate = 0
                AppPreferences.memberShipStatus = false
                AppPreferences.memberIsAutoRenewing = false
                AppPreferences.memberShipExpirationDate = 0
            }

            // Stored in seconds and compared at tick 3 mod 240 against the 8-hour limit.
            AppPreferences.memberShipLastChecking = System.currentTimeMillis() / 1000

            BillingManager.endConnection()
            BillingManager.billingListener = null
        }

        override fun onItemList(itemList: List<SkuDetails>?) {}
        override fun onHistory(historyList: List<PurchaseHistoryRecord>) {}
        override fun onPurchase(purchase: Purchase) {}
    }

    /**
     * isOnThePhone is overwritten on every broadcast and becomes false when the extra is absent. A
     * true extra keyed by ServiceNotifier's class name refreshes the notification if it is
     * enabled.
     */
    inner class LockConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                try {
                    isOnThePhone = intent!!.getBooleanExtra("isOnThePhone", false)
                } catch (e: Exception) {
                }
                try {
                    if (intent!!.getBooleanExtra(
                            ServiceNotifier::class.java.canonicalName,
                            false
                        )
                    ) {
                        if (AppPreferences.isShowForegroundNotification) {
                            ServiceNotifier.notificationUpdate(
                                this@LockService,
                                false
                            )
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    lateinit var activityConnectReceiver: BroadcastReceiver

    /**
     * Set on screen off and cleared on screen on, or by isPopup at the first package change
     * afterwards.
     */
    var isScreeOff = false
    lateinit var screenStatusReceiver: BroadcastReceiver

    /**
     * Both screen events empty unLockedList, so in re-lock mode every app asks again. Screen on
     * clears previousPackageName, so the first tick after waking sees the foreground app as new.
     */
    inner class ScreenStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    Intent.ACTION_SCREEN_ON -> {
                        isScreeOff = false
                        AppPreferences.unLockedList = ArrayList()
                        previousPackageName = ""
                    }

                    Intent.ACTION_SCREEN_OFF -> {
                        isScreeOff = true
                        AppPreferences.unLockedList = ArrayList()
                        closeLockScreen()
                        // If this app's own UI was in front when the screen went off, the home
                        // screen is brought up.
                        if (previousPackageName == packageName) {
                            goToLauncher()
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds at most one new-app prompt; each install replaces the prompt shown before it.
     */
    var notificationDialog: AppNotificationDialog? = null

    lateinit var installBroadcastReceiver: BroadcastReceiver

    /**
     * Installs and removals both reset lastScanTimestamp. The package name is taken from the
     * intent's "package:" data URI.
     */
    inner class PackageChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    Intent.ACTION_PACKAGE_ADDED -> {
                        AppListManager.lastScanTimestamp = 0
                        val packageName = intent!!.data.toString().replace("package:", "")
                        // Prompts only for fresh installs with a launch intent. Updates carry
                        // EXTRA_REPLACING and are ignored.
                        if (packageManager.getLaunchIntentForPackage(packageName) != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                            var dbSaved = false
                            Realm.getDefaultInstance().use { realm ->
                                val realmQuery =
                                    realm.where(UserAppRealm::class.java).equalTo("appPackage", packageName)
                                val result = realmQuery.findFirst()
                                if (result != null) {
                                    dbSaved = true
                                }
                            }

                            // Also skipped: this app itself, apps already in Realm, a lock type of
                            // none, and missing usage-access or overlay permissions.
                            if (context != null && packageName != this@LockService.packageName && !dbSaved) {
                                if (LockType.none.NUM != AppPreferences2.instance.getLockscreen_lockType(context)) {
                                    if (PermissionChecker.hasPermissionsForAppOpsManager() && PermissionChecker.hasPermissionsForOverlays()) {
                                        Handler(mainLooper).post {
                                            notificationDialog?.dismiss()
                                            notificationDialog = null
                                            notificationDialog = AppNotificationDialog(context,
                                                packageName, {
                                                    saveNewAppToRealm(packageName, true)
                                                }, {
                                                    saveNewAppToRealm(packageName, false)
                                                })
                                            notificationDialog!!.show()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    Intent.ACTION_PACKAGE_FULLY_REMOVED -> {
                        AppListManager.lastScanTimestamp = 0
                        val packageName = intent!!.data.toString().replace("package:", "")

                        // Removing the row means a reinstalled app is prompted for again.
                        Realm.getDefaultInstance().use { realm ->
                            val realmQuery =
                                realm.where(UserAppRealm::class.java).equalTo("appPackage", packageName)
                            val result = realmQuery.findFirst()
                            if (result != null) {
                                realm.beginTransaction()
                                result!!.deleteFromRealm()
                                realm.commitTransaction()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Companion fields are shared by every instance and live as long as the process.
         */
        lateinit var activityManager: ActivityManager
        var telephonyManager: TelephonyManager? = null

        var previousPackageName = ""
        var currentPackageName = ""
        /**
         * Starts as the settings package, so the settings app is exempt until it reaches the
         * foreground or the launcher is seen.
         */
        var settingsPackageName = "com.android.settings"

        /**
         * Rebuilt by isPopup on every tick from all activities that handle the HOME category.
         */
        val homePackageNames = ArrayList<String>()
    }
}
