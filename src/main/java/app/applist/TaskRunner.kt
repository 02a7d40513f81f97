package app.applist

import aam.AamRule
import aam.AamRulesLoader
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.media3.transformer.g_2
import app.ads.banner.AdReadyGate
import app.catalog.AppLockManager
import app.dispatch2.ModeDispatcher
import app.intruder.WrongEntryAlarm
import app.protection.ProtectionGapMonitor
import app.media.transcode.VideoTranscoder
import app.review.ReviewDialog
import app.review.ReviewPopupManager
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.locker.ui.LockScreenActivity
import com.vungle.ads.internal.AnalyticsClient
import com.facebook.FacebookSdk
import com.facebook.internal.AttributionIdentifiers
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import guard.CrashGuard
import io.realm.Realm
import app.log.LogUtil as ErrorLogger
import modelfeatures.ModelFeatureSwitch
import modelrules.ModelRuleSwitch
import models.ModelLoader
import org.apache.poi.hssf.usermodel.HSSFCellStyle
import org.apache.poi.util.LocaleUtil
import org.json.JSONObject
import purchases.PurchaseFetcher
import purchases.PurchaseLogger
import purchases.PurchaseTracker
import session.BackupStatusCollector
import session.SessionTracker

/**
 * Runs one of many unrelated jobs picked by taskId. Ids 0 to 24 have their own branch, and every
 * other id, including negatives, takes the else branch.
 */
class TaskRunner(val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                val bar = AdRectPool.newAdRect(PrefetchCacheListener(), true)
                // The new ad is recorded as the in-flight prefetch before loadAds starts, so it is
                // visible while loading.
                AdRectPool.prefetchInFlight = bar
                Log.e("c", "ADCHECK loadAdRect prefetch")
                bar.loadAds()
            }
            1 -> {
                if (!AdReadyGate.ready) {
                    AdReadyGate.markInitialized()
                }
            }
            2 -> try {
                val context = App.getInstance().applicationContext
                // Skips the restore until lock setup is done, and again once it has run. This
                // keeps the restore to at most one completed run.
                if (!SP.instance.getLockSettingCompleted(context) || AppPreference.defaultsRestoredAfterWipe) {
                    return
                }
                val realm = Realm.getDefaultInstance()
                var hasAnyPopup = false
                // The instance is closed by use. An empty app list leaves hasAnyPopup false, so
                // the defaults are applied.
                realm.use { r ->
                    val apps: List<UserAppRealm> = r.where(UserAppRealm::class.java).findAll()
                    if (apps.isEmpty()) return@use
                    hasAnyPopup = apps.any { it.isPopupOn }
                }
                // If any stored app has its popup on, nothing is written and the flag stays unset,
                // so the check repeats on a later run.
                if (hasAnyPopup) return
                Realm.getDefaultInstance().use { r ->
                    r.executeTransaction(
                        ModeDispatcher(13)
                    )
                }
                AppLockManager.getInstalledAppList()
                // The flag is set only after the transaction and the app list reload both finish.
                // An exception leaves it unset, so a later run retries.
                AppPreference.defaultsRestoredAfterWipe = true
            } catch (e: Exception) {
                ErrorLogger.e(e)
            }
            3 -> try {
                try {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity starts from the
                    // application context, not from an activity.
                    App.getInstance().startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(
                                "market://details?id=" +
                                        App.getInstance().applicationContext.packageName
                            )
                        )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: ActivityNotFoundException) {
                    // Used only when nothing handles the market scheme. The web page link opens
                    // the same details page.
                    App.getInstance().startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + App.getInstance().applicationContext.packageName)
                        )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            } catch (e: Exception) {
                // Other failures, including one from the fallback, are printed and the task ends.
                e.printStackTrace()
            }
            4 -> {
                val dialog = ReviewDialog(App.getInstance())
                val window = dialog.window
                // Without a window the dialog is dismissed, but it is still stored as the current
                // popup below.
                if (window != null) {
                    window.setType(2038)
                    // A failing show is caught and the dialog is dismissed. A failing dismiss is
                    // ignored as well.
                    val result = runCatching(dialog::show)
                    if (result.isFailure) {
                        runCatching(dialog::dismiss)
                    }
                } else {
                    dialog.dismiss()
                }
                ReviewPopupManager.currentPopup = dialog
            }
            5 -> com.mbridge.msdk.config.component.common.util.d_2.d()
            6 -> AnalyticsClient.a()
            7 -> WrongEntryAlarm.stop()
            8 -> HSSFCellStyle.a()
            9 -> LocaleUtil.a()
            10 -> try {
                // Any throwable is swallowed, so this task never propagates an error.
                ProtectionGapMonitor.reportPendingGap()
            } catch (e: Throwable) { }
            11 -> {
                // Runs before the fields below are reset, so it still reads the current state.
                ForegroundLockMonitor.rememberPendingRelock()
                ForegroundLockMonitor.lastPackage = ""
                ForegroundLockMonitor.lastLockShownTime = 0L
                ForegroundLockMonitor.pendingRelock = false
                ForegroundLockMonitor.needsLockDisplay = false
                ForegroundLockMonitor.skipNextLock = false
                ForegroundLockMonitor.closeLockActivity()
                ForegroundLockMonitor.settingsPackage = ""
                // Set only after the lock activity has been closed.
                ForegroundLockMonitor.popupClosed.value = true
                ForegroundLockMonitor.clearAppPackageNameCurrent()
            }
            12 -> {
                val dialog = ForegroundLockMonitor.lockDialog
                if (dialog != null) {
                    dialog.closePopup()
                }
                // Read again after closePopup, so dismiss acts on whatever lockDialog holds at
                // that point.
                val dialog2 = ForegroundLockMonitor.lockDialog
                if (dialog2 != null) {
                    dialog2.dismiss()
                }
                ForegroundLockMonitor.lockDialog = null
                LockScreenActivity.dismissIfShowing()
            }
            13 -> {
                // Tasks 13, 14 and 15 do the same thing.
                val dialog = ForegroundLockMonitor.overlayDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                ForegroundLockMonitor.overlayDialog = null
            }
            14 -> {
                val dialog = ForegroundLockMonitor.overlayDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                ForegroundLockMonitor.overlayDialog = null
            }
            15 -> {
                val dialog = ForegroundLockMonitor.overlayDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                ForegroundLockMonitor.overlayDialog = null
            }
            16 -> {
                // A class-level crash flag skips everything. The object-level check below skips
                // only the settings fetch, and enabled is still set.
                if (CrashGuard.isObjectCrashing(AamRulesLoader::class.java)) return
                try {
                    val context = FacebookSdk.getApplicationContext()
                    // With tracking limited, the task returns before enabled is set.
                    if (AttributionIdentifiers.isTrackingLimited(context)) return
                    if (!CrashGuard.isObjectCrashing(AamRulesLoader)) {
                        try {
                            val appSettings: FetchedAppSettings? =
                                FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
                            if (appSettings != null) {
                                val rawAamRules = appSettings.rawAamRules
                                if (rawAamRules != null) {
                                    AamRule.updateRules(rawAamRules)
                                }
                            }
                        } catch (e: Throwable) {
                            CrashGuard.handleThrowable(e, AamRulesLoader)
                        }
                    }
                    AamRulesLoader.enabled = true
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, AamRulesLoader::class.java)
                }
            }
            17 -> {
                val context = FacebookSdk.getApplicationContext()
                // Purchase history is read only when there are no current in-app purchases. Both
                // are logged as non-subscription.
                var purchasesInapp = PurchaseFetcher.getPurchasesInapp(context, PurchaseLogger.billingClient)
                if (purchasesInapp.isEmpty()) {
                    purchasesInapp = PurchaseFetcher.getPurchaseHistoryInapp(context, PurchaseLogger.billingClient)
                }
                PurchaseLogger.logPurchase(context, purchasesInapp, false)
            }
            18 -> {
                val context = FacebookSdk.getApplicationContext()
                val purchasesInapp = PurchaseFetcher.getPurchasesInapp(context, PurchaseLogger.billingClient)
                PurchaseLogger.logPurchase(context, purchasesInapp, false)
                // Subscriptions are logged with true, after the in-app purchases.
                PurchaseLogger.logPurchase(context, PurchaseFetcher.getPurchasesSubs(context, PurchaseLogger.billingClient), true)
            }
            19 -> {
                // Tasks 19 and 20 do the same thing.
                if (CrashGuard.isObjectCrashing(PurchaseTracker::class.java)) return
                try {
                    PurchaseTracker.startTracking()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, PurchaseTracker::class.java)
                }
            }
            20 -> {
                if (CrashGuard.isObjectCrashing(PurchaseTracker::class.java)) return
                try {
                    PurchaseTracker.startTracking()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, PurchaseTracker::class.java)
                }
            }
            21 -> {
                // Fills the session only when none exists, and never replaces one.
                if (SessionTracker.currentSession == null) {
                    SessionTracker.currentSession = BackupStatusCollector.getStoredSessionInfo()
                }
            }
            22 -> try {
                // A null value means there is nothing to cancel. Cancel errors are swallowed.
                val transformer = VideoTranscoder.activeTransformer.get() as g_2?
                if (transformer != null) {
                    transformer.cancel()
                }
            } catch (e: Throwable) { }
            23 -> {
                if (CrashGuard.isObjectCrashing(ModelLoader::class.java)) return
                try {
                    val sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences(
                        "com.facebook.internal.MODEL_STORE",
                        0
                    )
                    // A missing or empty string gives an empty JSONObject. Its length of 0 forces
                    // a fresh fetch.
                    val storedModels = sharedPreferences.getString("models", null)
                    var models =
                        if (storedModels == null || storedModels.isEmpty()) JSONObject() else JSONObject(storedModels)
                    // A value of 0 means no fetch was ever recorded, so the cache is not trusted.
                    val requestTimestamp: Long = sharedPreferences.getLong("model_request_timestamp", 0L)
                    var useCachedModels = false
                    if (FeatureManager.isEnabled(FeatureManager.Feature.ModelRequest)) {
                        if (models.length() != 0) {
                            // The three days are 3 × 24 × 3600 × 1000 = 259,200,000 ms. A fetch
                            // made 80 hours ago (288,000,000 ms) forces a new one.
                            if (!CrashGuard.isObjectCrashing(ModelLoader) && requestTimestamp != 0L) {
                                try {
                                    // stored models are reused for three days
                                    if (System.currentTimeMillis() - requestTimestamp < 259200000L) {
                                        useCachedModels = true
                                    }
                                } catch (e: Throwable) {
                                    CrashGuard.handleThrowable(
                                        e,
                                        ModelLoader
                                    )
                                }
                            }
                            if (useCachedModels) {
                                ModelLoader.addModels(models)
                                ModelLoader.enableModels()
                                return
                            }
                        }
                    }
                    // A null result returns early and leaves the stored models and timestamp
                    // unchanged.
                    models = ModelLoader.fetchModels() ?: return
                    // The timestamp is saved together with the models, so the three-day window
                    // starts at this fetch.
                    sharedPreferences.edit().putString("models", models.toString())
                        .putLong("model_request_timestamp", System.currentTimeMillis())
                        .apply()
                    ModelLoader.addModels(models)
                    ModelLoader.enableModels()
                } catch (e: Exception) {
                    // failures while loading models are ignored
                } catch (e: Throwable) {
                    // Only throwables that are not Exceptions reach here. Exceptions are dropped
                    // silently by the catch above.
                    CrashGuard.handleThrowable(e, ModelLoader::class.java)
                }
            }
            24 -> {
                // Task 24 and the else branch share the ModelLoader crash flag, so a crash
                // recorded in model loading also skips these switches.
                if (CrashGuard.isObjectCrashing(ModelLoader::class.java)) return
                try {
                    ModelFeatureSwitch.enable()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, ModelLoader::class.java)
                }
            }
            else -> {
                if (CrashGuard.isObjectCrashing(ModelLoader::class.java)) return
                try {
                    ModelRuleSwitch.enable()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, ModelLoader::class.java)
                }
            }
        }
    }

}
