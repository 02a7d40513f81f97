/*
 * Runs one of many unrelated background jobs, picked by the integer given at construction, when
 * this Runnable is executed. Each id maps to a fixed branch of run(): prefetching an ad, a
 * one-time Realm transaction, opening the store listing, showing a review dialog, clearing
 * lock-screen and overlay state, logging purchases, or enabling SDK features behind a crash guard.
 * The class keeps no state beyond its id. Its branches read and write static fields on other
 * objects such as ForegroundLockMonitor and AdRectPool, so they act on state that other code also
 * holds.
 */
package app.applist

import com.facebook.appevents.aam.MetadataRule as AamRule
import com.facebook.appevents.aam.MetadataIndexer as AamRulesLoader
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.media3.transformer.Transformer as g_2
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
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashGuard
import io.realm.Realm
import app.log.LogUtil as ErrorLogger
import com.facebook.appevents.suggestedevents.SuggestedEventsManager as ModelFeatureSwitch
import com.facebook.appevents.integrity.IntegrityManager as ModelRuleSwitch
import com.facebook.appevents.ml.ModelManager as ModelLoader
import org.apache.poi.hssf.usermodel.HSSFCellStyle
import org.apache.poi.util.LocaleUtil
import org.json.JSONObject
import com.facebook.appevents.iap.InAppPurchaseEventManager as PurchaseFetcher
import purchases.PurchaseLogger
import com.facebook.appevents.iap.InAppPurchaseManager as PurchaseTracker
import session.StoredSessionReader
import session.SessionTracker

/**
 * The id is fixed at construction, so one instance always runs the same branch; some ids share
 * identical branches (13 to 15, 19 and 20).
 */
class TaskRunner(val taskId: Int) : Runnable {

    override fun run() {
        // Ids 0 through 24 have their own branches; every other value, negatives included, reaches
        // else.
        when (taskId) {
            0 -> {
                val bar = AdRectPool.newAdRect(PrefetchCacheListener(), true)
                // The field is set before loadAds starts, so it already holds this object while
                // loading runs.
                AdRectPool.prefetchInFlight = bar
                Log.e("c", "ADCHECK loadAdRect prefetch")
                bar.loadAds()
            }
            1 -> {
                // markInitialized is called only while the gate reports not ready, so a later run
                // does nothing.
                if (!AdReadyGate.isReady()) {
                    AdReadyGate.markInitialized()
                }
            }
            2 -> try {
                val context = App.getInstance().applicationContext
                // Stops when lock setup is unfinished or the flag is already true; the flag is set
                // only at the very end, so a run that throws earlier leaves it false and the work
                // can repeat.
                if (!SP.instance.getLockSettingCompleted(context) || AppPreference.defaultsRestoredAfterWipe) {
                    return
                }
                val realm = Realm.getDefaultInstance()
                var hasAnyPopup = false
                // use closes this Realm after the query; an empty table leaves hasAnyPopup false,
                // so the transaction below still runs.
                realm.use { r ->
                    val apps: List<UserAppRealm> = r.where(UserAppRealm::class.java).findAll()
                    if (apps.isEmpty()) return@use
                    hasAnyPopup = apps.any { it.isPopupOn }
                }
                // A single app with isPopupOn set is enough to skip all changes.
                if (hasAnyPopup) return
                // A second Realm instance is opened for the write and closed by use whether the
                // transaction returns or throws.
                Realm.getDefaultInstance().use { r ->
                    r.executeTransaction(
                        ModeDispatcher(13)
                    )
                }
                AppLockManager.getInstalledAppList()
                AppPreference.defaultsRestoredAfterWipe = true
            } catch (e: Exception) {
                // Any exception from Realm or the app-list call is logged and swallowed.
                ErrorLogger.e(e)
            }
            3 -> try {
                try {
                    // The market: scheme is tried first; NEW_TASK is needed because the start
                    // comes from the application context, not an activity.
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
                    // Reached only when no app handles the market: URI; the same package id goes
                    // into a web URL.
                    App.getInstance().startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + App.getInstance().applicationContext.packageName)
                        )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            } catch (e: Exception) {
                // Also catches a failure of the web fallback, so it does not escape run.
                e.printStackTrace()
            }
            4 -> {
                val dialog = ReviewDialog(App.getInstance())
                val window = dialog.window
                if (window != null) {
                    // The type is set before show; if show throws, dismiss is tried and its own
                    // failure is ignored.
                    window.setType(2038)
                    val result = runCatching(dialog::show)
                    if (result.isFailure) {
                        runCatching(dialog::dismiss)
                    }
                } else {
                    // Without a window the dialog is dismissed at once and never shown.
                    dialog.dismiss()
                }
                // Stored in both paths, even when the dialog was dismissed or failed to show.
                ReviewPopupManager.currentPopup = dialog
            }
            5 -> com.mbridge.msdk.config.component.common.util.d_2.d()
            6 -> AnalyticsClient.a()
            7 -> WrongEntryAlarm.stop()
            // 8 and 9 only produce the POI thread-local start values, which nothing here keeps.
            8 -> HSSFCellStyle::class.java
            9 -> LocaleUtil::class.java
            10 -> try {
                // Any Throwable from the report is swallowed and does not leave run.
                ProtectionGapMonitor.reportPendingGap()
            } catch (e: Throwable) { }
            11 -> {
                // rememberPendingRelock runs before pendingRelock and the other fields are reset;
                // sendToActivityOrDialog runs after those resets but before settingsPackage is
                // cleared.
                ForegroundLockMonitor.rememberPendingRelock()
                ForegroundLockMonitor.lastPackage = ""
                ForegroundLockMonitor.lastLockShownTime = 0L
                ForegroundLockMonitor.pendingRelock = false
                ForegroundLockMonitor.fingerprintPromptAllowed = false
                ForegroundLockMonitor.skipNextLock = false
                ForegroundLockMonitor.sendToActivityOrDialog()
                ForegroundLockMonitor.settingsPackage = ""
                ForegroundLockMonitor.popupClosed.value = true
                ForegroundLockMonitor.clearAppPackageNameCurrent()
            }
            12 -> {
                // closePopup runs first, then the field is read again, so dismiss is skipped if
                // closePopup left it null.
                val dialog = ForegroundLockMonitor.lockDialog
                if (dialog != null) {
                    dialog.closePopup()
                }
                val dialog2 = ForegroundLockMonitor.lockDialog
                if (dialog2 != null) {
                    dialog2.dismiss()
                }
                // Cleared even when both calls were skipped, and the lock activity is closed
                // whatever the dialog state was.
                ForegroundLockMonitor.lockDialog = null
                LockScreenActivity.dismissIfShowing()
            }
            13 -> {
                // Dismisses any overlay dialog and always clears the field; ids 13, 14 and 15 run
                // the same steps.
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
                // When the crash guard has flagged this loader, the whole task is skipped.
                if (CrashGuard.isObjectCrashing(AamRulesLoader::class.java)) return
                try {
                    val context = FacebookSdk.getApplicationContext()
                    // Limited ad tracking ends the task before rules are fetched or the loader is
                    // enabled.
                    if (AttributionIdentifiers.isTrackingLimited(context)) return
                    if (!CrashGuard.isObjectCrashing(AamRulesLoader)) {
                        try {
                            // Rules are updated only when both the settings and their raw rule
                            // string are non-null.
                            val appSettings: FetchedAppSettings? =
                                FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
                            if (appSettings != null) {
                                val rawAamRules = appSettings.rawAamRules
                                if (rawAamRules != null) {
                                    AamRule.updateRules(rawAamRules)
                                }
                            }
                        } catch (e: Throwable) {
                            // A failure here is reported to the guard but does not stop enable
                            // below.
                            CrashGuard.handleThrowable(e, AamRulesLoader)
                        }
                    }
                    AamRulesLoader.enable()
                } catch (e: Throwable) {
                    // Catches failures from the context lookup, the tracking check or enable.
                    CrashGuard.handleThrowable(e, AamRulesLoader::class.java)
                }
            }
            17 -> {
                val context = FacebookSdk.getApplicationContext()
                var purchasesInapp = PurchaseFetcher.getPurchasesInapp(context, PurchaseLogger.billingClient)
                // An empty in-app list falls back to purchase history, so history is logged only
                // when no current purchases come back.
                if (purchasesInapp.isEmpty()) {
                    purchasesInapp = PurchaseFetcher.getPurchaseHistoryInapp(context, PurchaseLogger.billingClient)
                }
                PurchaseLogger.logPurchase(context, purchasesInapp, false)
            }
            18 -> {
                val context = FacebookSdk.getApplicationContext()
                val purchasesInapp = PurchaseFetcher.getPurchasesInapp(context, PurchaseLogger.billingClient)
                PurchaseLogger.logPurchase(context, purchasesInapp, false)
                // In-app purchases are logged with false and subscriptions with true, in two
                // separate calls.
                PurchaseLogger.logPurchase(context, PurchaseFetcher.getPurchasesSubs(context, PurchaseLogger.billingClient), true)
            }
            19 -> {
                // Skipped while the tracker is flagged; failures go to the guard. Id 20 runs the
                // same steps.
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
                // A session already present is kept; the stored one is read only when none is set.
                if (SessionTracker.currentSession == null) {
                    SessionTracker.currentSession = StoredSessionReader.getStoredSessionInfo()
                }
            }
            22 -> try {
                // A missing transformer, a failed cast or a failing cancel are all swallowed
                // silently.
                val transformer = VideoTranscoder.activeTransformer.get() as g_2?
                if (transformer != null) {
                    transformer.cancel()
                }
            } catch (e: Throwable) { }
            23 -> {
                if (CrashGuard.isObjectCrashing(ModelLoader::class.java)) return
                try {
                    // The model store keeps the fetched models for three days; ModelManager reads
                    // or refreshes them and enables the model features.
                    ModelLoader.enable()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, ModelLoader::class.java)
                }
            }
            24 -> {
                if (CrashGuard.isObjectCrashing(ModelLoader::class.java)) return
                try {
                    // The crash check and the error report use ModelLoader's class, not this
                    // switch's.
                    ModelFeatureSwitch.enable()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, ModelLoader::class.java)
                }
            }
            else -> {
                if (CrashGuard.isObjectCrashing(ModelLoader::class.java)) return
                try {
                    // Same guard as id 24, keyed on ModelLoader, for every id outside 0 to 24.
                    ModelRuleSwitch.enable()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(e, ModelLoader::class.java)
                }
            }
        }
    }

}
