/*
 * Runs the app lock as a long-lived foreground service. onCreate builds the PhoneManagerNotifier
 * notification and promotes the service to foreground under id 9100, stopping itself if that is
 * refused. Each onStartCommand either tears the service down when the STOP_LOCKER_SERIVCE extra is
 * true, or connects ForegroundLockMonitor and RestoreManager, enqueues a set of workers and
 * re-registers four broadcast receivers held in fields. onDestroy undoes this work and unregisters
 * every receiver still referenced.
 */
package com.syvinor.applock.business.locker

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder

import app.jalnobex.LockBroadcastReceiver
import app.jalnobex.PackageChangeReceiver
import app.billing.RestoreManager
import app.locale.LocaleAwareService
import app.protection.ProtectionGapMonitor
import app.protection.ProtectionNotifier

import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.remote.RemoteConfigWorker
import com.syvinor.applock.billing.BillingWorker
import com.syvinor.applock.business.applist.AppListWorkerPeriod
import com.syvinor.applock.business.clean.workers.JunkScanWorker
import com.syvinor.applock.business.lock.CheckUpdateTargetWorker
import com.syvinor.applock.business.lock.GetAdListHouseWorker
import com.syvinor.applock.business.lock.GetAdListWorker
import com.syvinor.applock.business.lock.HelperWorker
import com.syvinor.applock.business.lock.LockServiceManager
import com.syvinor.applock.feature.docviewer.worker.DocFileWatcherWorker
import com.syvinor.applock.nudge.NudgeBroadcastReceiver

import androidx.core.app.NotificationManagerCompat

import androidx.core.content.ContextCompat

import android.content.pm.ServiceInfo

import notification.PhoneManagerNotifier

import io.reactivex.disposables.CompositeDisposable

class LockerService : LocaleAwareService() {

    /**
     * This is a started-only service: binding returns null, so bindService callers never get an
     * interface.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        val notification = PhoneManagerNotifier.createNotification(this)

        // When the POST_NOTIFICATIONS check returns 0, the notification is also posted through
        // NotificationManagerCompat and the overload is chosen by SDK level; otherwise the untyped
        // two-argument startForeground is used.
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
            val notificationId = 9100
            NotificationManagerCompat.from(this).notify(notificationId, notification)

            try {
                // From UPSIDE_DOWN_CAKE on, the call passes FOREGROUND_SERVICE_TYPE_SPECIAL_USE as
                // the service type.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startForeground(notificationId, notification)
                } else {
                    startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
                }
            } catch (e: Exception) {
                // A refused foreground start is reported to LockServiceManager and the service
                // asks to stop, yet onCreate still goes on to create jobTracker and call
                // super.onCreate.
                LockServiceManager.onForegroundStartDenied(e)
                stopSelf()
            }
        } else {
            try {
                startForeground(9100, notification)
            } catch (e: Exception) {
                LockServiceManager.onForegroundStartDenied(e)
                stopSelf()
            }
        }
        // The tracker is created only after the foreground attempt, so it stays null if anything
        // before this line throws.
        jobTracker = CompositeDisposable()
        super.onCreate()
    }

    override fun onDestroy() {
        var jobTracker = this.jobTracker
        if (jobTracker != null) {
            jobTracker.clear()
        }

        // Teardown order is: tracker cleared, live timestamp set to 0L, both managers
        // disconnected, HelperWorker enqueued again, then receivers unregistered. Each unregister
        // sits in its own try, so one failure doesn't skip the rest.
        AppPreference.setLockeServiceLiveTimestamp(0L)
        ForegroundLockMonitor.disconnect()

        HelperWorker.enqueueSelf()

        RestoreManager.disconnect()

        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (this.packageAddedReceiver != null) {
                unregisterReceiver(this.packageAddedReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Unlike the first two, failures for the two NudgeBroadcastReceiver fields are swallowed
        // without a stack trace.
        try {
            if (this.packageRemovedReceiver != null) {
                unregisterReceiver(this.packageRemovedReceiver)
            }
        } catch (e: Exception) {
        }

        try {
            if (this.powerReceiver != null) {
                unregisterReceiver(this.powerReceiver)
            }
        } catch (e: Exception) {
        }

        super.onDestroy()
    }

    /**
     * Created in onCreate and cleared at each non-stop onStartCommand and in onDestroy.
     */
    private var jobTracker: CompositeDisposable? = null

    /**
     * Receives screen on/off, close-system-dialogs and the LOCK_CONNECT_REGIST_ULTRA_APP_LOCK
     * action, and is replaced on every start.
     */
    private var screenReceiver: LockBroadcastReceiver? = null

    private var packageAddedReceiver: PackageChangeReceiver? = null

    /**
     * Package removals and power connection use separate NudgeBroadcastReceiver instances, so each
     * registration can be undone on its own.
     */
    private var packageRemovedReceiver: NudgeBroadcastReceiver? = null

    private var powerReceiver: NudgeBroadcastReceiver? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only an explicit true extra stops the service: a null intent, as on a sticky restart, or
        // a missing extra takes the start path.
        if (intent?.extras?.getBoolean("STOP_LOCKER_SERIVCE", false) == true) {
            // The stop path returns START_NOT_STICKY, so the system does not recreate the service
            // after this stopSelf.
            stopForeground(true)
            stopSelf()
            return START_NOT_STICKY
        } else {
            ProtectionNotifier.onServiceStarted(this)
            ProtectionGapMonitor.evaluateAndNotifyAsync(applicationContext)
            if (AppPreference.isShowForegroundNotification()) {
                PhoneManagerNotifier.notificationUpdate(this, true)
            }
            jobTracker?.clear()
            ForegroundLockMonitor.connect()
            RestoreManager.connect()
            HelperWorker.enqueueSelf()
            DocFileWatcherWorker.enqueueSelf()
            JunkScanWorker.enqueueSelf()
            BillingWorker.enqueueSelf()
            RemoteConfigWorker.enqueueSelf()
            AppListWorkerPeriod.enqueueSelf()
            GetAdListWorker.enqueueSelf()
            GetAdListHouseWorker.enqueueSelf()
            CheckUpdateTargetWorker.enqueueSelf()

            try {
                // Any receiver from an earlier start is unregistered first, so repeated starts
                // never leave two registrations of the same kind. Unregistering one that isn't
                // registered throws IllegalArgumentException, which is caught here.
                if (screenReceiver != null) {
                    unregisterReceiver(screenReceiver)
                }
                screenReceiver = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            screenReceiver = LockBroadcastReceiver()
            try {
                val intentFilter = IntentFilter(Intent.ACTION_SCREEN_ON)
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
                intentFilter.addAction("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK")
                intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                // From TIRAMISU on, registration passes a flags value (4 here, 2 for both
                // NudgeBroadcastReceiver registrations below); older levels use the two-argument
                // form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(this.screenReceiver, intentFilter, 4)
                } else {
                    registerReceiver(this.screenReceiver, intentFilter)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (this.packageAddedReceiver != null) {
                    unregisterReceiver(this.packageAddedReceiver)
                }
                this.packageAddedReceiver = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            this.packageAddedReceiver = PackageChangeReceiver()
            try {
                val packageFilter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
                packageFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED)
                // Package broadcasts carry a package: data URI, so a filter without this scheme
                // would not match them.
                packageFilter.addDataScheme("package")
                registerReceiver(this.packageAddedReceiver, packageFilter)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (this.packageRemovedReceiver != null) {
                    unregisterReceiver(this.packageRemovedReceiver)
                }
            } catch (e: Exception) {
            }
            this.packageRemovedReceiver = NudgeBroadcastReceiver()
            try {
                val uninstallFilter = IntentFilter(Intent.ACTION_PACKAGE_REMOVED)
                uninstallFilter.addDataScheme("package")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(this.packageRemovedReceiver, uninstallFilter, 2)
                } else {
                    registerReceiver(this.packageRemovedReceiver, uninstallFilter)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (this.powerReceiver != null) {
                    unregisterReceiver(this.powerReceiver)
                }
            } catch (e: Exception) {
            }
            this.powerReceiver = NudgeBroadcastReceiver()
            try {
                val powerFilter = IntentFilter(Intent.ACTION_POWER_CONNECTED)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(this.powerReceiver, powerFilter, 2)
                } else {
                    registerReceiver(this.powerReceiver, powerFilter)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // START_STICKY asks the system to recreate the service after it is killed,
            // redelivering a null intent.
            return START_STICKY
        }
    }

    companion object

}
