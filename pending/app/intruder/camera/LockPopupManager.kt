/*
 * Watches which app is in front and places a lock screen or disguise dialog over locked apps.
 * connect() starts three subscriptions. Every 500 ms endingCheck writes the latest foreground
 * package into appPackageNameCurrent. Each distinct change of that value runs openPopup, which
 * reads the app's Realm record and chooses showLock, showBriroRia or nothing. Every 1500 ms a
 * fingerprint helper activity may be launched over a showing lock dialog. A call-state listener
 * closes lock screens during a call and reopens them afterwards if one was showing.
 */
package app.intruder.camera

import android.app.PendingIntent
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Handler
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.google.android.ump.UserMessagingPlatform
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.business.locker.ui.FingerPrintHelperActivity

import app.billing.BillingManager
import app.briroria.listeners.AppLockDialog
import app.dialog.DialogManager
import app.lock.popup2.LockScreenDialog
import app.lock.security.SecurityController
import app.permission.monitor.PermissionChecker
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.preferences.AppPreferences2
import app.util.device.SystemUtils
import app.util.state.StateHolder

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.realm.Realm

import java.util.concurrent.TimeUnit

object LockPopupManager {
    /**
     * Set by endingCheck and read every 1500 ms to decide on the fingerprint helper; openPopup
     * clears it when a home package is in front.
     */
    private var fingerPrintPending = false
    var lLockScreenDialog: LockScreenDialog? = null
    var disguiseDialog: AppLockDialog? = null
    /**
     * When true, the next lock decision in openPopup is skipped once and the flag is reset.
     */
    var isAdClicked = false
    private var isOnThePhone = false
    /**
     * Remembers whether a lock or disguise dialog was showing when ringing began, so the IDLE
     * state can reopen it.
     */
    private var isShowLockBeforeRinging = false
    /**
     * Counts lock decisions; its remainders mod 5 and mod 100 trigger billing checks in openPopup.
     */
    private var popupCounter = 0
    private val disposables = CompositeDisposable()
    /**
     * Foreground package. Its observable drives openPopup in connect, so only changes of this
     * value lead to lock decisions.
     */
    private val appPackageNameCurrent = StateHolder("")
    val isPopupClose = StateHolder(false)
    /**
     * Launcher packages, filled lazily by openPopup when the list is empty.
     */
    private val homePackages = arrayListOf<String>()

    /**
     * endingCheck compares the front app against this value; openPopup sets it to the launcher
     * package when a home screen is in front.
     */
    private var lockedPackageName = "dummy"

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> {
                    // A null dialog counts as not showing.
                    isShowLockBeforeRinging = lLockScreenDialog?.isShowing ?: false
                    if(!isShowLockBeforeRinging){
                        isShowLockBeforeRinging = disguiseDialog?.isShowing ?: false
                    }
                    isOnThePhone = true
                    closeLockScreens()
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    // Answering or dialing clears the remembered state, so the IDLE branch does
                    // not reopen a lock after an answered call.
                    isShowLockBeforeRinging = false
                    isOnThePhone = true
                    closeLockScreens()
                }
                TelephonyManager.CALL_STATE_IDLE -> {
                    if(isShowLockBeforeRinging){
                        isShowLockBeforeRinging = false
                        // openPopup re-evaluates the current package, so a lock returns only if
                        // that app still qualifies.
                        openPopup()
                    }
                    isOnThePhone = false
                }
            }
        }
    }
    private val telephonyManager: TelephonyManager = App.instance.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager


    init {
        // Removes any earlier registration of this listener before registering it for call state.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }


    /**
     * Scans usage events and keeps the last MOVE_TO_FOREGROUND package, so appPackageNameCurrent
     * becomes the app most recently brought to the front.
     */
    private fun endingCheck() {
        val context = App.instance.applicationContext ?: return
        val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager? ?: return
        val time = System.currentTimeMillis()
        // Example: at time 100000 ms the query covers 90000 to 102000 ms.
        val usageEventsLocal = usm.queryEvents(time - 1000 * 10, time + 1000 * 2)
        val event = UsageEvents.Event()
        var pckCurrent = ""
        var fingerPrintPendingTemp = false
        while (usageEventsLocal.hasNextEvent()){
            usageEventsLocal.getNextEvent(event)
            if(event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND){
                //helper activity in front: discard what was found so far
                if(FingerPrintHelperActivity::class.java.name == event.className) {
                    pckCurrent = ""
                    fingerPrintPendingTemp = false
                    // A later foreground event after the helper still replaces the empty result.
                    continue
                }
                pckCurrent = event.packageName
                fingerPrintPendingTemp = true
            }
        }

        // If no foreground event was found, or the package is "android", the value stays unchanged
        // and openPopup does not fire.
        if(pckCurrent != "" && pckCurrent != "android"){
            // Writes only on a change; connect's distinctUntilChanged also filters out equal
            // values.
            if(appPackageNameCurrent.value != pckCurrent){
                appPackageNameCurrent.value = pckCurrent
            }
        }

        if(AppPreferences2.instance.getLockUseFingerPrint(App.instance.applicationContext)){
            // With no locked package, any detected foreground event sets a pending prompt.
            // Otherwise the prompt is cleared when the front app equals lockedPackageName or that
            // name is com.android.systemui. Example: locked = launcher and launcher in front gives
            // false.
            fingerPrintPending = if(lockedPackageName == "") fingerPrintPendingTemp
            else if((lockedPackageName == pckCurrent) || (lockedPackageName == "com.android.systemui")) false else fingerPrintPendingTemp
        }
    }

    /**
     * Runs every 1500 ms. When fingerprint mode is on, a prompt is pending and the lock dialog is
     * showing, it sends a PendingIntent that starts FingerPrintHelperActivity. Failures are only
     * printed.
     */
    private fun onpenFingerPrintHelperOverlayActivity() {
        if(SecurityController.isFingerPrintMode.value && fingerPrintPending && SecurityController.isFingerPrintMode.value) {
            if(lLockScreenDialog?.isShowing == true) {
                try {
                    val fingerPrintHelperOverlayActivity = Intent(App.instance, FingerPrintHelperActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with request code 0
                    // for this intent.
                    PendingIntent.getActivity(App.instance, 0, fingerPrintHelperOverlayActivity, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE).send()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    //Open PopUp
    private fun openPopup() {
        // Snapshot used for the home-screen match; the later steps read
        // appPackageNameCurrent.value again.
        val appPackageNameCurrentValue = appPackageNameCurrent.value
        var popupFind = false
        // If PackageManager returns no home activities, the list stays empty and the query runs
        // again on the next call.
        if(homePackages.size==0){
            App.instance.packageManager?.let{
                val i = Intent("android.intent.action.MAIN")
                i.addCategory(Intent.CATEGORY_HOME)
                (it.queryIntentActivities(i, 0) as MutableList<ResolveInfo?>?)?.let { list ->
                    val listSize = list.size
                    for(i in 0 until listSize) {
                        list[i]?.activityInfo?.packageName?.let { p ->
                            homePackages.add(p)
                        }
                    }
                }
            }
        }
        val homePackagesSize = homePackages.size
        for (i in 0 until homePackagesSize) {
            // A launcher in front counts as leaving the locked app, unless its package name
            // contains android.settings.
            if(homePackages[i] == appPackageNameCurrentValue && !appPackageNameCurrentValue.contains("android.settings")) {
                popupFind = true
                lockedPackageName = homePackages[i]
                break
            }
        }

        var unLockAllowed = false
        // False only when relock-after-screen-off is on and the package is already in the unlocked
        // list. Example: preference on and package listed gives false; preference off gives true.
        fun lockablePossible() = if(!AppPreferences.isReLockAfterScreenOff || !AppPreferences.unLockedList.contains(appPackageNameCurrent.value)) true else false

        // On the home screen, all lock screens are closed, pending state is reset and
        // DialogManager shows its overlay.
        if(popupFind) {
            fingerPrintPending = false
            isAdClicked = false
            closeLockScreens()
            DialogManager.openPopupOverlay()
            unlockPackageName = ""
            isPopupClose.value = true
        }
        else if(PermissionChecker.hasPermissionsForOverlays() && PermissionChecker.hasPermissionsForAppOpsManager()){
            if(App.instance.applicationContext.packageName != appPackageNameCurrent.value && lockablePossible()) unLockAllowed = true
        }

        if(unLockAllowed) {
            val context = App.instance.applicationContext ?: return
            val pm = context.packageManager ?: return
            Realm.getDefaultInstance().use { realm ->
                var disguiseOn = false
                var appName = ""
                // A known app takes its lock flag from isPopupOn; disguiseOn and appName come from
                // the same record.
                var isLock = realm.where(UserAppRealm::class.java).equalTo("appPackage", appPackageNameCurrent.value).findFirst()?.run {
                    disguiseOn = this.isDisguiseOn
                    appName = this.appName ?: ""
                    this.isPopupOn
                } ?: let {
                    pm.getLaunchIntentForPackage(appPackageNameCurrent.value)?.let {
                        UserAppRealm().run {
                            try {
                                pm.getApplicationInfo(appPackageNameCurrent.value, PackageManager.GET_META_DATA).let { app ->
                                    this.setAppName(app.loadLabel(pm).toString())
                                    this.setAppPackage(app.packageName)
                                    this.setPopupOn(false)
                                    this.setDisguiseOn(false)
                                }
                                // The transaction begins only after the lookup succeeds, so a
                                // NameNotFoundException leaves no transaction open.
                                realm.beginTransaction()
                                realm.insertOrUpdate(this)
                                realm.commitTransaction()
                            } catch (e: PackageManager.NameNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    false
                }

                // An ad click suppresses exactly one lock and then resets the flag.
                isLock = if(isAdClicked) {
                    isAdClicked = false
                    false
                } else {
                    isLock
                }

                if(isLock && lockablePossible()){
                    popupCounter += 1

                    // Example: counts 2, 7 and 12 leave remainder 2; the billing result is then
                    // rechecked only for non-members whose expiration date is still in the future.
                    if(popupCounter % 5 == 2 && !AppPreferences.memberShipStatus) {
                        if (AppPreferences.memberShipExpirationDate > System.currentTimeMillis()) {
                            BillingManager.isBillingResultCheck.value = true
                        }
                    }

                    // Counts 3, 103 and 203 trigger a billing check and a consent information
                    // lookup.
                    if (popupCounter % 100 == 3) {
                        BillingManager.isBillingResultCheck.value = true
                        UserMessagingPlatform.getConsentInformation(App.instance.applicationContext)
                    }

                    // Dialogs are shown on the main looper because openPopup is reached from
                    // interval subscriptions.
                    Handler(context.mainLooper).post {
                        if(disguiseOn) {
                            showBriroRia(appPackageNameCurrent.value, appName)
                        }
                        else {
                            showLock(appPackageNameCurrent.value, appName)
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any disguise dialog with a new one; its LockListener shows the real lock screen on
     * unlock.
     */
    private fun showBriroRia(appPackageName: String, appName: String) {
        disguiseDialog?.dismiss()
        disguiseDialog = null
        val disguiseDialogTemp = AppLockDialog(App.instance, LockListener(), appPackageName, appName)
        disguiseDialogTemp.show()
        disguiseDialog = disguiseDialogTemp
    }

    /**
     * Does nothing while a lock dialog is showing. Otherwise it replaces any hidden dialog, marks
     * the popup open and counts the show in reviewCount.
     */
    fun showLock(appPackageName: String, appName: String) {
        if(lLockScreenDialog?.isShowing == true) return
        lLockScreenDialog?.dismiss()
        lLockScreenDialog = null
        val lockScreenDialogTemp = LockScreenDialog(App.instance, AdLockListener())
        lockScreenDialogTemp.setAppInfo(appPackageName, appName)
        // AdLockListener sets this back to true on an ad click or an unlock.
        isPopupClose.value = false
        lockScreenDialogTemp.show()
        AppPreferences.reviewCount += 1
        lLockScreenDialog = lockScreenDialogTemp
    }

    /**
     * Closes the lock dialog on the main looper when it is showing; otherwise it broadcasts a
     * close request to a lock activity. A showing disguise dialog is dismissed after 500 ms.
     */
    fun closeLockScreens() {
        val context = App.instance.applicationContext ?: return

        if(lLockScreenDialog?.isShowing == true) {
            Handler(context.mainLooper).post {
                lLockScreenDialog?.closePopup()
                lLockScreenDialog?.dismiss()
                lLockScreenDialog = null
            }
        } else {
            try {
                val finishIntent = Intent("LOCK_ACTIVITY_REGIST_ULTRA_APP_LOCK")
                finishIntent.putExtra("LOCK_ACTIVITY_CLOSE_ULTRA_APP_LOCK", true)
                context.sendBroadcast(finishIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if(disguiseDialog?.isShowing == true) {
            // Captured so the delayed task clears the field only if no newer disguise dialog has
            // been assigned in the meantime.
            val dialogToClose = disguiseDialog
            Handler(context.mainLooper).postDelayed({
                dialogToClose?.dismiss()
                if(disguiseDialog === dialogToClose) disguiseDialog = null
            }, 500)
        }
    }

    fun clearAppPackageNameCurrent() {
        appPackageNameCurrent.value = ""
    }

    fun closePopup() {
        closeLockScreens()

        val appPackageNameCurrentValue = appPackageNameCurrent.value
        // When this app itself is in front, closing also sends the user to the launcher.
        if(appPackageNameCurrentValue == App.instance.applicationContext?.packageName ?: "dummy") SystemUtils.goToLauncher()
    }

    /**
     * Set by AdLockListener on unlock and cleared by openPopup on the home screen.
     */
    var unlockPackageName = "com.android.settings"

    fun connect() {
        // Clearing first keeps repeated connect calls from stacking subscriptions.
        disposables.clear()
        disposables.add(Observable.interval(500, TimeUnit.MILLISECONDS).subscribe { endingCheck() })

        // The same package twice in a row opens no second popup; clearAppPackageNameCurrent resets
        // the value, so the next package counts as a change.
        appPackageNameCurrent.observable.distinctUntilChanged().subscribe {
            openPopup()
        }.addTo(disposables)
        disposables.add(Observable.interval(1500, TimeUnit.MILLISECONDS).subscribe {
            onpenFingerPrintHelperOverlayActivity()
        })
    }

    /**
     * Stops all three subscriptions and the call-state callbacks.
     */
    fun disconnect() {
        disposables.clear()
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }
}
