/*
 * Serves as a one-argument callback for LockScreenActivity, where actionId, fixed at construction,
 * selects which event the instance handles and the argument is cast to that event's type. Ad
 * results and security-state changes read and write the activity's own fields, such as adShown,
 * skeletonTimeoutRunnable, intruderChancesAllowedNum and unusedFlag, along with
 * LockScreenActivity's static appPackageName and appName. A wrong entry shows an error subtitle,
 * counts down the remaining chances, can raise an alarm and start intruder capture, and finally
 * schedules adTimeoutRunnable. A correct entry logs an analytics event, records the unlock for
 * relock and grace timing, may persist a Realm record, notifies the registered listener and closes
 * the popup.
 */
package lockscreen

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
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
import com.syvinor.applock.business.locker.ui.LockScreenActivity
import com.syvinor.applock.business.recovery.ForgotPasswordActivity
import androidbase.analytics.EventNames
import app.ads.banner.BannerAdController
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.applist2.PackageInstallerGuard
import app.jalnobex.AdLockListener
import app.jalnobex.RelockTimer
import app.campaign.LockScreenBannerCampaign
import app.campaign.LockScreenBannerHandler
import app.image2.LauncherUtils
import app.intruder.IntruderCapture
import app.intruder.IntruderPhotoManager
import app.intruder.IntruderRepository
import app.intruder.WrongEntryAlarm
import app.toast.ToastHelper as Toaster
import io.realm.Realm
import app.lock.security.SecurityController as PasswordState

// actionId 0: ad banner result, 1: back press, 2: campaign, otherwise: security state change
class LockScreenActionHandler(val activity: LockScreenActivity, val actionId: Int) : (Any?) -> Unit {
    /**
     * The value returned by handle (true, false or Unit) is discarded here.
     */
    override fun invoke(param: Any?) {
        handle(param)
    }

    private fun handle(param: Any?): Any {
        return when (actionId) {
            // Ignored (false) when the lock screen is not showing or an ad was already shown.
            // Otherwise the skeleton timeout is cancelled, and either the live ad or a house ad
            // built from AdRectPool is shown. The casts use "as", so a non-null argument of
            // another type throws.
            0 -> {
                val ad = param as BannerAdController?
                when {
                    !LockScreenActivity.isShowing() || activity.adShown -> false
                    else -> {
                        activity.skeletonTimeoutRunnable?.let {
                            activity.handler.removeCallbacks(it)
                        }
                        // The field is cleared after removal so no later call tries to cancel a
                        // runnable that is no longer pending.
                        activity.skeletonTimeoutRunnable = null
                        if (ad == null) {
                            activity.showAdBanner(AdRectPool.buildHouseAdRect(activity), "house_fail")
                        } else {
                            activity.showAdBanner(ad, "live_attached")
                        }
                        true
                    }
                }
            }
            1 -> {
                LauncherUtils.goToLauncher()
                // After sending the user to the launcher, LockScreenRunnable(activity, 5) runs on
                // the main looper 500 ms later.
                Handler(Looper.getMainLooper()).postDelayed(LockScreenRunnable(activity, 5), 500L)
                Unit
            }
            2 -> {
                // Hands the campaign to LockScreenBannerHandler together with a callback that runs
                // ActivityPopupAction(activity, 0).
                activity.let { LockScreenBannerHandler.handle(activity, param as LockScreenBannerCampaign, { ActivityPopupAction(activity, 0).invoke() }) }
                Unit
            }
            else -> {
                // A null state, or any state not listed below, falls through to the empty branch
                // and does nothing.
                when (param as SecurityStateEnum?) {
                    SecurityStateEnum.Wrong -> {
                        val subtitle: TextView? = activity.findViewById<AutoSetText>(R.id.lua_tv_subtitle)
                        if (subtitle != null) {
                            val lockType = SP.instance.getLockscreen_lockType(activity)
                            // The message depends on the stored lock type: SBUA0024 for pattern,
                            // SBUA2439 for password, and SBUA0031 for anything else.
                            SRMapper.instance.set(
                                subtitle,
                                when (lockType) {
                                    SecurityTypeEnum.Pattern.no -> R.string.SBUA0024
                                    SecurityTypeEnum.Password.no -> R.string.SBUA2439
                                    else -> R.string.SBUA0031
                                }
                            )
                            subtitle.setTextColor(Color.parseColor("#f9364d"))
                        }
                        // This check runs before the decrement at the end of the branch. With the
                        // counter starting at 2, entries one and two leave it at 1 and then 0, and
                        // the third wrong entry raises the alarm and leaves it at -1. Later
                        // entries no longer match 0 unless something else resets the counter.
                        if (activity.intruderChancesAllowedNum == 0) {
                            WrongEntryAlarm.onAttemptLimitReached(activity)
                        }
                        var delay: Long = 500
                        // unusedFlag limits this block to once per activity instance. Entering the
                        // block raises the delay to 1000 ms even when the camera is not ready and
                        // nothing is captured.
                        if (AppPreference.intruderShotMode && !activity.unusedFlag && activity.intruderChancesAllowedNum == 0 && LockScreenActivity.appPackageName.isNotEmpty()) {
                            activity.unusedFlag = true
                            // The intruder record is saved before the readiness check, so an entry
                            // exists even when no photo follows. The returned Int is passed on to
                            // IntruderCapture.
                            val realmIntruderApp: Int = IntruderRepository.saveToIntruderRealm(LockScreenActivity.appPackageName, LockScreenActivity.appName)
                            if (IntruderPhotoManager.isReadyToCapture(activity)) {
                                // The block surface is dismissed before ForgotPasswordActivity
                                // starts. Capture begins after startActivity, and its completion
                                // runs ActivityPopupAction(activity, 1).
                                BlockSurfaceController.forceDismissBlockSurface()
                                val bundle = Bundle()
                                bundle.putString("appPackageName", LockScreenActivity.appPackageName)
                                bundle.putString("isFrom", "LockScreenDialog")
                                bundle.putBoolean("useFingerPrint", PasswordState.isFingerPrintMode.value as Boolean)
                                val intent: Intent = Intent(activity, ForgotPasswordActivity::class.java)
                                intent.putExtras(bundle)
                                intent.addFlags(2088763392)
                                activity.startActivity(intent)
                                IntruderCapture.capture(activity, realmIntruderApp) { ActivityPopupAction(activity, 1).invoke() }
                            }
                            delay = 1000
                        }
                        // The counter drops on every wrong entry, including after capture, so it
                        // can go negative.
                        activity.intruderChancesAllowedNum--
                        activity.handler.postDelayed(activity.adTimeoutRunnable, delay)
                    }
                    SecurityStateEnum.StateChange -> {
                        // The security view is redrawn with the stored lock type, or with Pin when
                        // none is returned.
                        activity.showSecurity(activity.getLockType() ?: SecurityTypeEnum.Pin)
                    }
                    SecurityStateEnum.Correct -> {
                        val appName = LockScreenActivity.appName
                        WrongEntryAlarm.stop()

                        run {
                            val bannerHouseTime = System.currentTimeMillis()
                            val ad_shown_ms = activity.adShownTime
                            val ad_req_ms = activity.adRequestTime
                            // Timings use -1 when a timestamp is missing (0 or less). For example,
                            // a request at 1000 and a display at 1800 give an attach time of 800.
                            // Dwell time is measured from the ad request to now, and both values
                            // are bucketed by durationBucket.
                            val attachMs = if (ad_shown_ms > 0L && ad_req_ms > 0L) ad_shown_ms - ad_req_ms else -1L
                            val dwellMs = if (ad_req_ms > 0L) bannerHouseTime - ad_req_ms else -1L
                            // If reading the lock type throws, or the read yields null, "?" is
                            // logged instead.
                            val lockTypeName = runCatching {
                                SP.instance.getLockscreen_lockType(activity).toString()
                            }.getOrNull() ?: "?"
                            AnalyticsLogger.logEvent(
                                AnalyticsEvent(
                                    EventNames.v1_lockscreen_pass.name,
                                    mapOf(
                                        "ad_outcome" to activity.adSource,
                                        "attach_ms" to LockScreenActivity.durationBucket(attachMs),
                                        "dwell_ms" to LockScreenActivity.durationBucket(dwellMs),
                                        "surface" to "activity",
                                        "lock_type" to lockTypeName
                                    )
                                )
                            )
                        }
                        // The package joins the unlocked list only when relock-after-screen-off is
                        // enabled. The recent-apps pseudo package and package-installer packages
                        // are excluded.
                        val shouldMarkReLock = AppPreference.isReLockAfterScreenOff && LockScreenActivity.appPackageName != "virtual.recent-apps" && !PackageInstallerGuard.pkgInstallerSet.contains(LockScreenActivity.appPackageName)
                        if (shouldMarkReLock) {
                            val unLockedList = AppPreference.getUnLockedList()
                            unLockedList.add(LockScreenActivity.appPackageName)
                            AppPreference.setUnLockedList(unLockedList)
                        }
                        // The grace timer uses the same exclusions but does not depend on the
                        // relock preference.
                        val shouldGrantGraceTimer = LockScreenActivity.appPackageName != "virtual.recent-apps" &&
                                !PackageInstallerGuard.pkgInstallerSet.contains(LockScreenActivity.appPackageName)
                        if (shouldGrantGraceTimer) {
                            RelockTimer.grant(LockScreenActivity.appPackageName)
                        }
                        // Only outside lock mode: a UserAppRealm with popupOn false is upserted
                        // and a toast is shown.
                        if (!activity.isLockMode) {
                            val userApp = UserAppRealm()
                            userApp.setAppName(appName)
                            userApp.setAppPackage(LockScreenActivity.appPackageName)
                            userApp.setPopupOn(false)
                            // use closes the Realm instance afterwards. An open transaction is
                            // cancelled first because executeTransaction cannot begin inside one
                            // already open on this instance.
                            Realm.getDefaultInstance().use { realm ->
                                if (realm.isInTransaction) {
                                    realm.cancelTransaction()
                                }
                                realm.executeTransaction { realm.copyToRealmOrUpdate(userApp) }
                            }
                            Toaster.show(SRMapper.instance.getStringValue(activity, R.string.SBUA0186))
                        }
                        val listener = LockScreenActivity.getLockDialogListener()
                        if (listener != null) {
                            (listener as AdLockListener).onUnlock(LockScreenActivity.appPackageName)
                        }
                        // The popup is closed last, after every record and notification above.
                        activity.closePopup()
                    }
                    else -> {}
                }
                Unit
            }
        }
    }
}
