/*
 * Reacts to results delivered to the lock screen dialog, with actionId choosing how the value
 * passed to invoke is read. Action 0 attaches a banner ad or a fallback ad rect, action 1 hands a
 * campaign to the banner handler, and any other id treats the value as a security state. For a
 * passing state it logs latency analytics, updates unlock and relock bookkeeping, persists the app
 * through Realm, notifies listeners and closes the popup. For a wrong entry it shows an error
 * subtitle, counts down intruder chances, may open the recovery screen with a photo capture, and
 * schedules the popup to close.
 */
package lockscreen

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidbase.analytics.EventNames
import app.applist2.PackageInstallerGuard
import app.jalnobex.RelockTimer
import app.jalnobex.UnlockActionRecorder
import jalnobex.UnlockNotifier
import app.ads.banner.BannerAdController
import app.callback.ResultCallback
import app.campaign.LockScreenBannerCampaign
import app.campaign.LockScreenBannerHandler
import com.syvinor.applock.R
import com.syvinor.applock.ad.rect.AdRectPool
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.business.appblock.BlockSurfaceController
import app.lock.security.SecurityState as SecurityStateEnum
import app.lock.security.SecurityType as SecurityTypeEnum
import com.syvinor.applock.business.locker.ui.LockScreenDialog
import com.syvinor.applock.business.recovery.ForgotPasswordActivity
import app.intruder.IntruderCapture
import app.intruder.IntruderPhotoManager
import app.intruder.IntruderRepository
import app.intruder.WrongEntryAlarm
import io.realm.Realm
import app.lock.security.SecurityController as PasswordState
import app.toast.ToastHelper as Toaster

/**
 * invoke returns a Boolean for action 0 and Unit for the others, so callers of action 0 can tell
 * whether an ad was attached.
 */
class LockScreenActionCallback(val dialog: LockScreenDialog, val actionId: Int): ResultCallback {
    override operator fun invoke(state: Any?) = when(actionId) {
        0 -> {
            // A null banner falls back to the house ad rect.
            val adBanner = state as BannerAdController?
            if (!dialog.isShowing || dialog.adBannerShown) {
                // An ad is attached at most once, and only while the dialog is still showing.
                false
            } else {
                // Cancels the pending timeout runnable so it cannot run after an ad has been
                // attached here.
                dialog.skeletonTimeoutRunnable?.let(dialog.handler::removeCallbacks)
                dialog.skeletonTimeoutRunnable = null
                if (adBanner == null) {
                    dialog.showAd(AdRectPool.buildHouseAdRect(dialog.mContext), "house_fail")
                } else {
                    dialog.showAd(adBanner, "live_attached")
                }
                true
            }
        }
        1 -> {
            val campaign = state as LockScreenBannerCampaign
            LockScreenBannerHandler.handle(dialog.mContext, campaign, LockPopupAction(dialog, 0))
            Unit
        }
        else -> {
            val pkg = dialog.pkgName
            val appName = dialog.appName
            val ctx = dialog.mContext
            when(state as SecurityStateEnum?) {
                SecurityStateEnum.Next -> {
                    // Stop the wrong-entry alarm.
                    WrongEntryAlarm.stop()
                    // Latencies for the pass event; -1 marks a missing timestamp.
                    val now = System.currentTimeMillis()
                    // For example, viewStartTime 1000 and adShowStartTime 1350 give 350; if either
                    // is 0, the value is -1.
                    val attachMs = if (dialog.adShowStartTime > 0 && dialog.viewStartTime > 0)
                        dialog.adShowStartTime - dialog.viewStartTime else -1L
                    val dwellMs = if (dialog.viewStartTime > 0) now - dialog.viewStartTime else -1L
                    AnalyticsLogger.logEvent(
                        AnalyticsEvent(
                            EventNames.v1_lockscreen_pass.name,
                            mapOf(
                                "ad_outcome" to dialog.adSource,
                                "attach_ms" to LockScreenDialog.latencyBucket(attachMs),
                                "dwell_ms" to LockScreenDialog.latencyBucket(dwellMs),
                                "surface" to "dialog",
                                "lock_type" to runCatching {
                                    // If reading the stored lock type throws, "?" is logged and
                                    // the pass event is still sent.
                                    SP.instance.getLockscreen_lockType(ctx).toString()
                                }.getOrDefault("?"),
                            ),
                        )
                    )
                    // This literal entry and the installer packages are kept out of the unlocked
                    // list and the relock grant.
                    val isRecentsShadeGuard = pkg == "virtual.recent-apps"
                    val isPkgInstaller = PackageInstallerGuard.pkgInstallerSet.contains(pkg)
                    if (AppPreference.isReLockAfterScreenOff && !isRecentsShadeGuard
                        && !isPkgInstaller) {
                        // The set is assigned back after it is changed, so the property's setter
                        // runs with the new contents.
                        AppPreference.unLockedList = AppPreference.unLockedList.apply { add(pkg) }
                    }
                    if (!isRecentsShadeGuard && !isPkgInstaller) {
                        RelockTimer.grant(pkg)
                    }
                    // Outside unlock mode, the recents entry turns off recent-apps locking, and
                    // every other package is saved as an app record with its popup off.
                    if(!dialog.unlockMode && isRecentsShadeGuard) {
                        SP.instance.setLockRecentApps(ctx,false)
                        Toaster.show(SRMapper.instance.getStringValue(ctx, R.string.SBUA0186))
                    } else if (!dialog.unlockMode) {
                        val unLockedApp2 = UserAppRealm().apply {
                            this.setAppName(appName)
                            this.setAppPackage(pkg)
                            this.setPopupOn(false)
                        }
                        // Realm throws if a transaction is started while one is open, so any open
                        // transaction is cancelled first; use closes the instance afterwards.
                        Realm.getDefaultInstance().use { realm ->
                            if (realm.isInTransaction) {
                                realm.cancelTransaction()
                            }
                            realm.executeTransaction(UserAppSaveTransaction(realm, unLockedApp2, 1))
                        }

                        Toaster.show(SRMapper.instance.getStringValue(ctx, R.string.SBUA0186))
                        if (UnlockActionRecorder.recordUnlockActionAndShouldShow()) {
                            AppPreference.pendingRelockPromoFromLockScreen = true
                        }
                    }
                    // The listener is told about the unlock in every passing case, whatever the
                    // mode, before the popup closes.
                    dialog.lockDialogListener?.onUnlock(pkg)
                    if (dialog.unlockMode && !isPkgInstaller) {
                        runCatching { UnlockNotifier.onUnlocked(pkg) }
                    }
                    dialog.closePopup()
                }
                SecurityStateEnum.Incorrect -> {
                    (dialog.findViewById<AutoSetText>(R.id.lua_tv_subtitle))?.run {
                        // The stored lock type is compared with each enum's no value; any other
                        // type gets the third message.
                        when (SP.instance.getLockscreen_lockType(ctx)) {
                            SecurityTypeEnum.Pattern.no -> SRMapper.instance.set(this, R.string.SBUA0024)
                            SecurityTypeEnum.Password.no -> SRMapper.instance.set(this, R.string.SBUA2439)
                            else -> SRMapper.instance.set(this, R.string.SBUA0031)
                        }
                        // The subtitle is turned red to mark the wrong entry.
                        this.setTextColor(Color.parseColor("#f9364d"))
                    }
                    // No chances left: start the wrong-entry alarm.
                    if (dialog.intruderChancesAllowed == 0) {
                        WrongEntryAlarm.onAttemptLimitReached(ctx)
                    }
                    // Record the intruder attempt once and, when the camera is ready,
                    // open the forgot-password screen and capture a photo.
                    val closeDelay = if (AppPreference.intruderShotMode && !dialog.adPending &&
                        dialog.intruderChancesAllowed == 0 && pkg.isNotEmpty()) {
                        // Setting adPending makes this block run once at most while the flag stays
                        // set, because the condition requires it to be false.
                        dialog.adPending = true

                        // The intruder record is saved even when the camera is not ready to
                        // capture.
                        val id = IntruderRepository.saveToIntruderRealm(pkg, appName)

                        if (IntruderPhotoManager.isReadyToCapture(ctx)) {
                            BlockSurfaceController.forceDismissBlockSurface()
                            val bundle = Bundle()
                            bundle.putString("appPackageName", dialog.pkgName)
                            bundle.putString("isFrom", "LockScreenDialog")
                            bundle.putBoolean("useFingerPrint", PasswordState.isFingerPrintMode.value)
                            val intent = Intent(ctx, ForgotPasswordActivity::class.java)
                            intent.putExtras(bundle)
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY
                                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        or Intent.FLAG_ACTIVITY_NEW_TASK
                                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            )
                            ctx.startActivity(intent)
                            // The capture is linked to the saved record id, and its result goes to
                            // LockPopupAction with action 1.
                            IntruderCapture.capture(ctx, id, LockPopupAction(dialog, 1))
                        }
                        // After intruder handling the popup closes after 1000 ms instead of the
                        // usual 500 ms.
                        1000L
                    } else 500L
                    dialog.intruderChancesAllowed--
                    dialog.handler.postDelayed(dialog.closePopupRunnable, closeDelay)
                }
                SecurityStateEnum.StateChange -> {
                    // A null lock type from the dialog falls back to Pin.
                    dialog.showSecurity(dialog.getLockType() ?: SecurityTypeEnum.Pin)
                }
                else-> {
                }
            }
            // Any other state, including null, does nothing and returns Unit.
            Unit
        }
    }
}
