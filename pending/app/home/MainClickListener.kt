/*
 * Handles every click on the main home screen, with clickNum choosing the action: 0 is the
 * lock-all control, 1 opens the membership screen, 2 confirms the lock setup, 3 opens the
 * phone-manage menu, 4 opens app search, 5 asks for the battery-optimization exemption, and 6
 * toggles one app row. Any other value answers the fingerprint dialog. Each instance reads and
 * writes shared state on the MainFragment it holds, such as appList, mainAdapter and its dialog
 * fields, and it saves per-app popup flags through Realm. Case 2 builds a new listener with
 * clickNum 7 for the fingerprint dialog, so that dialog's buttons come back into the else branch.
 */
package app.home

import android.content.Intent
import android.view.View
import androidbase.analytics.EventNames
import androidx.recyclerview.widget.RecyclerView
import analytics.FacebookEvents
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.applist2.PackageInstallerGuard
import app.biometric.BiometricHelper
import app.catalog.AppLockManager
import app.config.PopupSettings
import com.syvinor.applock.device.DeviceGroupProvider
import app.dialog3.RequiredAppsDialog
import app.dialog3.SearchAppDialog
import app.dialog3.TwoButtonFingerprintDialog
import app.fingerprint.FingerprintSupport
import app.nudge2.NudgeState
import app.power.PowerSaveHelper
import app.promo.PromoAnalytics
import app.recycler.RecyclerViewHelper
import app.toast.ToastHelper as Toaster
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.billing.MemberShipActivity
import app.applock.lockrules.AppState as AppStateMode
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.business.main.ui.MainFragment
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.business.main.ui.RelockPromoDialog
import com.syvinor.applock.business.permission.ui.PermissionBatteryOptimizationDescriptionActivity
import com.syvinor.applock.device.DeviceGroup
import com.syvinor.applock.feature.duplicatefile.DuplicateFileDismissListener
import io.realm.Realm

/**
 * clickNum is fixed per instance. Every value outside 0 to 6 falls to the else branch, which acts
 * only on the fingerprint dialog's two button ids.
 */
class MainClickListener(
    private val f: MainFragment,
    private val clickNum: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickNum) {
            0 -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_alllock.name))
                // True when at least one stored app has popupOn false and its package is not in
                // PackageInstallerGuard.pkgInstallerSet, so installer packages never count. The
                // Realm is closed by use before the result is used.
                val hasPopupOff = Realm.getDefaultInstance().use { realm ->
                    realm.where(UserAppRealm::class.java)
                        .equalTo("popupOn", false)
                        .findAll()
                        .firstOrNull { app ->
                            !PackageInstallerGuard.pkgInstallerSet.contains(app.appPackage)
                        } != null
                }
                // 잠금되지 않은 앱이 없고 목록이 비어 있지 않은 경우
                if (!hasPopupOff && f.appList.isNotEmpty()) {
                    // 조건을 만족하면 팝업 표시 후 진행
                    if (app.jalnobex.UnlockActionRecorder.recordUnlockActionAndShouldShow()) {
                        // showPopupOnDialog is handed to RelockPromoDialog as a callback here
                        // instead of being called directly.
                        RelockPromoDialog.show(f.baseActivity) {
                            f.showPopupOnDialog()
                        }
                    } else {
                        f.showPopupOnDialog()
                    }
                } else {
                    // Reached when some app is off, or when none is off but appList is empty. For
                    // example, three apps with one off give popupOff = true, and an empty list
                    // with none off gives popupOff = false.
                    f.setPopupOnForAll(popupOff = hasPopupOff)
                }
            }

            1 -> {
                (f.baseActivity as? MainActivity)?.let { activity ->
                    if (activity.shouldGateMainNavigationForLockSetup()) {
                        activity.showLockSetupRequiredToast()
                        // This return sits inside the inlined let, so it leaves onClick entirely.
                        // While setup gates navigation, no purchase source is stored and no screen
                        // opens.
                        return
                    }
                }
                // A key of "x" gives "home_banner_x". A blank or whitespace-only key falls back to
                // "home_banner".
                val proSource = AppPreference.lastProPromoFeatureKey
                    .takeIf { it.isNotBlank() }
                    ?.let { "home_banner_$it" }
                    ?: "home_banner"
                // The same string is both remembered here and passed to MemberShipActivity.intent.
                PromoAnalytics.rememberPurchaseSource(proSource)
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the membership screen out of the back
                // stack and the recents list once it is left. CLEAR_TOP with SINGLE_TOP reuses a
                // running instance instead of stacking a new one.
                f.startActivity(
                    MemberShipActivity.intent(f.baseActivity, proSource)
                        .addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY
                                or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                                or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                or
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
                        ),
                )
            }

            2 -> {
                if (AppLockManager.lockedSize.value <= 0) {
                    // A dialog is built only when none is stored or the stored one is no longer
                    // showing, so repeated taps don't stack dialogs.
                    if ((f.requiredAppsDialog == null) || (f.requiredAppsDialog?.isShowing == false)) {
                        // 선택된 앱이 하나도 없을 때 팝업 표시
                        val messageRes = if (f.appList.isEmpty()) {
                            // The message depends only on whether any apps are listed at all.
                            R.string.SBUA2447
                        } else {
                            R.string.SBUA2446
                        }
                        val dialog = RequiredAppsDialog(f.baseActivity, messageRes)
                        dialog.show()
                        f.requiredAppsDialog = dialog
                    }
                } else {
                    AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_lock_confirm.name))
                    f.resetLockPulse()

                    // 페이스북 가입 이벤트 전송
                    if (!SP.instance.isSuccess_signup_forFacebook(f.baseActivity)) {
                        // The flag is written before the event is sent, so this registration event
                        // goes out once while the preference stays set.
                        SP.instance.setSuccess_signup_forFacebook(f.baseActivity, true)
                        FacebookEvents.facebookRegisterAppEventLoger()
                    }

                    // Setup is finished here only when both lock setup and password recovery are
                    // already done. Otherwise the tap goes to the fingerprint offer or to lock
                    // settings.
                    if (SP.instance.getLockSettingCompleted(f.baseActivity) && SP.instance.get_hasSetPasswordRecoverySet(f.baseActivity)) {
                        // The count is refreshed and checked again because the earlier <= 0 test
                        // read the value held before this refresh.
                        AppLockManager.refreshLockedSize()
                        if (AppLockManager.lockedSize.value < 1) {
                            Toaster.show(
                                SRMapper.instance.getStringValue(f.baseActivity, R.string.SBUA0199),
                            )
                        } else {
                            f.resetLockPulse()
                            SP.instance.set_hasUserAppList(f.baseActivity, true)
                            AppPreference.introPendingLockSetup = false
                            f.showAppList()
                            // Finish is the state MainScrollListener checks before it hides or
                            // shows the phone-manager button on scroll.
                            AppLockManager.appStateMode.value = AppStateMode.Finish
                            (f.baseActivity as? MainActivity)?.onIntroLockProductSetupCompleted()
                        }
                    } else {
                        // The fingerprint offer needs both popups enabled and a fingerprint
                        // manager. If either is missing, the tap goes straight to lock settings.
                        if (PopupSettings.isPopupEnabled() && FingerprintSupport.isFingerprintManager()) {
                            f.dismissDialogs()
                            // Face-unlock support picks both the title here and the image below.
                            val titleResId = if (BiometricHelper.isFaceUnlockSupportedOnDevice(f.baseActivity)) {
                                R.string.SBUA2194
                            } else {
                                R.string.SBUA0014
                            }
                            val imageRes = if (BiometricHelper.isFaceUnlockSupportedOnDevice(f.baseActivity)) {
                                R.drawable.overlay_img_biometric_blue
                            } else {
                                R.drawable.overlay_img_finger_lock_blue
                            }
                            // clickNum 7 routes the dialog's button taps to this class's else
                            // branch.
                            val dialog = TwoButtonFingerprintDialog(
                                f.baseActivity,
                                titleResId,
                                imageRes,
                                clickListener = MainClickListener(f, 7),
                            )
                            dialog.show()
                            f.fingerprintDialog = dialog
                        } else {
                            f.launchLockSettings()
                        }
                    }
                }
            }

            3 -> {
                (f.baseActivity as? MainActivity)?.let { activity ->
                    if (activity.shouldGateMainNavigationForLockSetup()) {
                        activity.showLockSetupRequiredToast()
                        return
                    }
                }
                // nudge 완료 기록
                NudgeState.markCompleted(f.baseActivity)

                // PhoneManageMenu 화면으로 이동
                f.homeFabCoach?.dismissIfShowing()
                // Clearing homeFabCoach after the dismiss means later taps won't reach the same
                // coach again.
                f.homeFabCoach = null
                // SINGLE_TOP with CLEAR_TOP brings back an existing PhoneManageMenuActivity
                // instead of opening a second one.
                f.startActivity(
                    Intent(f.baseActivity, PhoneManageMenuActivity::class.java)
                        .addFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                                or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP,
                        ),
                )
            }

            4 -> {
                // A search dialog is created only while f.searchDialog is null. While one is held
                // there, taps do nothing.
                if (f.searchDialog == null) {
                    // toList().toMutableList() gives the dialog its own list object, so adding to
                    // or removing from f.appList later doesn't change the dialog's list.
                    f.searchDialog = SearchAppDialog(
                        f.baseActivity,
                        f.appList.toList().toMutableList(),
                    )
                    f.searchDialog?.setOnDismissListener(
                        DuplicateFileDismissListener(
                            f,
                            6,
                        ),
                    )
                    f.searchDialog?.show()
                }
            }

            5 -> {
                // The exemption is requested first, then the explanation dialog is dismissed and
                // its field cleared.
                PowerSaveHelper.requestIgnoreBatteryOptimizations(f.baseActivity)
                f.batteryOptimizationDialog?.dismiss()
                f.batteryOptimizationDialog = null
                // The extra description screen is shown only for the device group compared here,
                // and the cast needs baseActivity to be a MainActivity.
                if (DeviceGroup.XIAOMI == DeviceGroupProvider.deviceGroup) {
                    (f.baseActivity as MainActivity).showPermissionDescription(
                        PermissionBatteryOptimizationDescriptionActivity::class.java,
                    )
                }
            }

            6 -> {
                // Only taps on the row container, icon or name toggle the app. Other views using
                // this listener do nothing.
                if (v.id == R.id.vmi_constraintlayout_main ||
                    v.id == R.id.vmi_imageview_app_icon ||
                    v.id == R.id.vmi_tv_app_name
                ) {
                    // The holder is found from the tapped view, and without one the tap is
                    // ignored.
                    val holder: RecyclerView.ViewHolder =
                        RecyclerViewHelper.getViewHolder(v) ?: return
                    val pos = holder.adapterPosition
                    // A negative position or one at or past the end of f.appList is ignored.
                    if (pos < 0 || f.appList.size <= pos) return
                    val realmApp = f.appList[pos]
                    // The old state is kept so the promo check at the end runs only when an app is
                    // being switched off.
                    val wasPopupOn = realmApp.isPopupOn
                    val popupOn =
                        !wasPopupOn
                    // The list item and the adapter selection change before the Realm write.
                    realmApp.setPopupOn(popupOn)
                    f.mainAdapter.setSelectedPosition(pos, popupOn)
                    // Each write opens its own Realm and wraps insertOrUpdate in a transaction.
                    Realm.getDefaultInstance().use { realm ->
                        realm.beginTransaction()
                        realm.insertOrUpdate(realmApp)
                        realm.commitTransaction()
                    }
                    // These two packages are linked: toggling either one sets every listed entry
                    // of the other to the same new state, each with its own adapter update and
                    // Realm write. For example, switching the first off at position 2 with the
                    // second at position 9 sets both positions to false.
                    if ("com.google.android.apps.bard" == realmApp.appPackage) {
                        f.appList.forEachIndexed { i, app ->
                            if ("com.google.android.googlequicksearchbox" == app.appPackage
                            ) {
                                app.setPopupOn(popupOn)
                                f.mainAdapter.setSelectedPosition(i, popupOn)
                                Realm.getDefaultInstance().use { realm2 ->
                                    realm2.beginTransaction()
                                    realm2.insertOrUpdate(app)
                                    realm2.commitTransaction()
                                }
                            }
                        }
                    } else if ("com.google.android.googlequicksearchbox" == realmApp.appPackage
                    ) {
                        f.appList.forEachIndexed { i, app ->
                            if ("com.google.android.apps.bard" == app.appPackage
                            ) {
                                app.setPopupOn(popupOn)
                                f.mainAdapter.setSelectedPosition(i, popupOn)
                                Realm.getDefaultInstance().use { realm2 ->
                                    realm2.beginTransaction()
                                    realm2.insertOrUpdate(app)
                                    realm2.commitTransaction()
                                }
                            }
                        }
                    }
                    // The count is refreshed only after the partner writes, so it includes both
                    // apps.
                    AppLockManager.refreshLockedSize()

                    // 잠금 해제(체크 해제) 시 조건을 만족하면 팝업 표시
                    if (wasPopupOn && app.jalnobex.UnlockActionRecorder.recordUnlockActionAndShouldShow()) {
                        // Because && short-circuits, turning an app on never calls
                        // recordUnlockActionAndShouldShow. Unlike case 0, no callback follows the
                        // dialog.
                        RelockPromoDialog.show(f.baseActivity)
                    }
                }
            }

            else -> {
                // Reached with clickNum 7 from the fingerprint dialog. All dialogs are dismissed
                // first, whichever view was tapped.
                f.dismissDialogs()
                if (v.id == R.id.aobtwf_tv_left_btn) {
                    AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_finger_cancel.name))
                    // Declining still goes on to lock settings, just without enabling fingerprint.
                    f.launchLockSettings()
                } else if (v.id == R.id.aobtwf_tv_right_btn) {
                    AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_finger_confirm.name))
                    SP.instance.setLockUseFingerPrint(f.baseActivity, true)
                    // Face unlock is turned on as well only when the device supports it and
                    // BiometricHelper reports it as separable.
                    if (BiometricHelper.isFaceUnlockSupportedOnDevice(f.baseActivity) && BiometricHelper.isFaceSeparable()) {
                        SP.instance.setLockUseFaceUnlock(
                            f.baseActivity,
                            true,
                        )
                    }
                    f.launchLockSettings()
                }
            }
        }
    }
}
