/*
 * Routes taps on the home screen and its side drawer, with one listener class shared by many views
 * and the constructor's action code choosing the behavior. Codes 1 and 2 dismiss the intruder
 * banner, 3 toggles the drawer, 4 opens membership management and 5 hands off to the activity's
 * celebration step. Codes 0 and 3 first check two setup gates on MainActivity and refuse
 * navigation with a toast while either applies; code 0 then picks a screen by the clicked view's
 * id. Any other code runs the permission setup flow, opening the first settings screen the device
 * still needs and starting a monitor that reports back through the activity's
 * permissionMonitorCallback.
 */
package app.home

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import androidbase.analytics.EventNames
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.catalog.AppLockManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.billing.MemberShipActivity
import app.applock.lockrules.AppState as AppStateMode
import com.syvinor.applock.business.briroria.BriroRiaActivateActivity
import com.syvinor.applock.business.briroria.BriroRiaSettingActivity
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity
import com.syvinor.applock.business.intruder.IntruderListActivity
import com.syvinor.applock.business.intruder.IntruderOneActivity
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.business.permission.ui.PermissionOverlayDescriptionActivity
import com.syvinor.applock.business.permission.ui.PermissionUsageAccessDescriptionActivity
import com.syvinor.applock.device.DeviceGroup
import app.config.RemoteConfigReader
import com.syvinor.applock.device.DeviceGroupProvider
import app.dispatch4.DispatchRunnable
import app.image2.ShareHelper
import app.intruder.IntruderRepository
import app.monitor.PermissionChecker
import app.monitor.PermissionMonitorManager
import notification2.SetupGuideNotifier
import app.power.PowerSaveHelper
import app.promo.PromoAnalytics
import app.protection.DiagnosticReport
import app.review.ReviewPopupManager
import app.toast.ToastHelper as Toaster

/**
 * The action code is fixed at construction, so an instance always takes the same branch; only code
 * 0 also depends on which view was clicked. The listener holds a strong reference to the activity
 * for as long as a view keeps the listener.
 */
class HomeMenuClickListener(private val activity: MainActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            1 -> {
                // The safe call makes this a no-op when the layout has no banner view, and the
                // preference below is reset either way.
                activity.findViewById<LinearLayout>(R.id.ino_ll)?.visibility = View.GONE
                AppPreference.setIntruderAttackedAppName("")
            }

            2 -> {
                activity.findViewById<LinearLayout>(R.id.ino_ll)?.visibility = View.GONE
                activity.startActivity(
                    Intent(activity, IntruderListActivity::class.java)
                        .addFlags(INTENT_FLAG_LIST_ONE_FRESH)
                )
                // The list is started first and the detail screen second, so the detail sits above
                // the list; the detail opens only when latestSeqWithPhoto returns a non-null
                // sequence. The extra key is the detail activity's full class name.
                IntruderRepository.latestSeqWithPhoto()?.let { latestSeq ->
                    activity.startActivity(
                        Intent(activity, IntruderOneActivity::class.java)
                            .putExtra("com.syvinor.applock.business.intruder.IntruderOneActivity", latestSeq.toInt())
                    )
                }
                // Reset after both launches, the same way as in code 1.
                AppPreference.setIntruderAttackedAppName("")
            }

            3 -> {
                // Logged before the gates, so refused taps are counted too.
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_tools.name))
                // Checks run in order and the first match wins: the block-setup gate, then the
                // lock-setup gate, then the drawer toggle. The drawer toggles only in the Finish
                // state; in any other state the tap does nothing beyond the log.
                when {
                    activity.isBlockSetupSelected() -> {
                        activity.showBlockSetupRequiredToast()
                    }

                    activity.shouldGateMainNavigationForLockSetup() -> {
                        activity.showLockSetupRequiredToast()
                    }

                    AppLockManager.appStateMode.value == AppStateMode.Finish -> {
                        activity.findViewById<DrawerLayout>(R.id.am_drawer_layout)?.let { drawerLayout ->
                            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                                drawerLayout.closeDrawers()
                            } else {
                                drawerLayout.openDrawer(GravityCompat.START)
                            }
                        }
                    }
                }
            }

            4 -> {
                // The same source string is recorded here and passed to MemberShipActivity.intent.
                PromoAnalytics.rememberPurchaseSource("subscription_manage")
                activity.startActivity(
                    MemberShipActivity.intent(activity, "subscription_manage")
                        .addFlags(INTENT_FLAG_MEMBERSHIP)
                )
            }

            5 -> {
                activity.completeLockCelebration()
            }

            0 -> {
                // Unlike code 3, these gates also close the drawer, and the return leaves onClick
                // before any analytics event is logged.
                if (activity.isBlockSetupSelected()) {
                    activity.showBlockSetupRequiredToast()
                    activity.findViewById<DrawerLayout>(R.id.am_drawer_layout)?.closeDrawers()
                    return
                }
                if (activity.shouldGateMainNavigationForLockSetup()) {
                    activity.showLockSetupRequiredToast()
                    activity.findViewById<DrawerLayout>(R.id.am_drawer_layout)?.closeDrawers()
                    return
                }
                // Ids not listed below fall through and do nothing.
                when (view.id) {
                    R.id.lsmmi_constraintlayout_intruder_selfie -> {
                        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_tools_intruder.name))
                        activity.startActivity(
                            Intent(activity, IntruderListActivity::class.java)
                                .addFlags(INTENT_FLAG_LIST_ONE_FRESH)
                        )
                    }

                    R.id.lsmmi_constraintlayout_disguise -> {
                        // With fewer than one locked app, only a toast is shown and no event is
                        // logged.
                        if ((AppLockManager.lockedSize.value as Int) < 1) {
                            Toaster.show(SRMapper.instance.getStringValue(activity, R.string.SBUA0199))
                        } else {
                            AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_tools_fakelock.name))
                            // Once the tutorial flag is set, the settings screen opens directly
                            // with isForPopup false; until then the activation screen opens
                            // instead.
                            if (SP.instance.getBriroRiaTutorial_Done(activity)) {
                                activity.startActivity(
                                    Intent(activity, BriroRiaSettingActivity::class.java)
                                        .putExtra("isForPopup", false)
                                        .addFlags(INTENT_FLAG_LIST_ONE_FRESH)
                                )
                            } else {
                                activity.startActivity(
                                    Intent(activity, BriroRiaActivateActivity::class.java)
                                        .addFlags(INTENT_FLAG_LIST_ONE_FRESH)
                                )
                            }
                        }
                    }

                    R.id.lsmmi_constraintlayout_fake_icon -> {
                        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_tools_fakeapp.name))
                        activity.startActivity(
                            Intent(activity, GalnoRoSettingActivity::class.java)
                                .addFlags(INTENT_FLAG_LIST_ONE_FRESH)
                        )
                    }

                    R.id.lsmmi_constraintlayout_phone_manager -> {
                        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_tools_admin.name))
                        // The next four items open the same activity and differ only in tab_index,
                        // 1 to 4; only this one logs an analytics event.
                        activity.startActivity(
                            Intent(activity, PhoneManageMenuActivity::class.java)
                                .putExtra("tab_index", 1)
                                .addFlags(INTENT_FLAG_LIST_ONE_FRESH)
                        )
                    }

                    R.id.lsmmi_constraintlayout_security_tools -> {
                        activity.startActivity(
                            Intent(activity, PhoneManageMenuActivity::class.java)
                                .putExtra("tab_index", 2)
                                .addFlags(INTENT_FLAG_LIST_ONE_FRESH)
                        )
                    }

                    R.id.lsmmi_constraintlayout_health_manager -> {
                        activity.startActivity(
                            Intent(activity, PhoneManageMenuActivity::class.java)
                                .putExtra("tab_index", 3)
                                .addFlags(INTENT_FLAG_LIST_ONE_FRESH)
                        )
                    }

                    R.id.lsmmi_constraintlayout_tool_manager -> {
                        activity.startActivity(
                            Intent(activity, PhoneManageMenuActivity::class.java)
                                .putExtra("tab_index", 4)
                                .addFlags(INTENT_FLAG_LIST_ONE_FRESH)
                        )
                    }

                    R.id.lsmmi_constraintlayout_share -> {
                        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_tools_share.name))
                        ShareHelper.share(activity)
                    }

                    R.id.lsmmi_constraintlayout_rate -> {
                        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_tools_estimate.name))
                        ReviewPopupManager.movePlayStore()
                    }

                    R.id.lsmmi_constraintlayout_upgrade -> {
                        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_home_tools_pro.name))
                        PromoAnalytics.rememberPurchaseSource("home_menu")
                        // Uses INTENT_FLAG_UPSELL with source "home_menu", while code 4 uses
                        // INTENT_FLAG_MEMBERSHIP with "subscription_manage".
                        activity.startActivity(
                            MemberShipActivity.intent(activity, "home_menu")
                                .addFlags(INTENT_FLAG_UPSELL)
                        )
                    }
                }
            }

            else -> {
                // Dialogs are dismissed before any settings screen is launched over the activity.
                activity.dismissDialogs()
                // When the remote flag is on, a ui=v2 entry is added to the diagnostic params
                // before they are logged.
                val authorizeParams = DiagnosticReport.analyticsParams(activity).let { params ->
                    if (RemoteConfigReader.isOnboardingV2Enabled()) {
                        params + ("ui" to "v2")
                    } else {
                        params
                    }
                }
                AnalyticsLogger.logEvent(
                    AnalyticsEvent(
                        EventNames.v1_home_authorize_confirm.name,
                        authorizeParams,
                    )
                )
                // Set on every pass through this branch, including the case where none of the
                // conditions below matches.
                activity.shouldCheckCelebration = true
                val listener = activity.permissionMonitorCallback
                // Begun before branching; in this code only the two permission branches' failure
                // handlers end it.
                ForegroundLockMonitor.beginSettingsPermissionFlow()
                // Read once and reused by every branch, so all checks see the same group.
                val deviceGroup = DeviceGroupProvider.getDeviceGroup()
                // The else-if chain stops at the first match, so a device that matches here gets
                // auto-start setup even while usage access or overlay permission is still missing.
                if (deviceGroup == DeviceGroup.XIAOMI && SP.instance.getIsFirstAutoStart(activity)) {
                    activity.setXiaomiAutoStart()
                } else if (!PermissionChecker.hasPermissionsForAppOpsManager()) {
                    try {
                        // The monitor starts before the settings screen is launched, so a grant
                        // made there is reported to the listener; on failure the catch stops it
                        // and ends the flow begun above.
                        PermissionMonitorManager.startUsagePermissionMonitor(listener)
                        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                            .addFlags(INTENT_FLAG_PERM)
                        // From Q on, the intent carries this app's package so settings can point
                        // to it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            intent.data = Uri.fromParts("package", activity.packageName, null)
                        }
                        activity.startActivity(intent)
                        // Shown after launch, with a string resource chosen by the same SDK check
                        // as the intent data.
                        SetupGuideNotifier.show(
                            activity,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) R.string.SBUA2429 else R.string.SBUA2417,
                        )
                        if (deviceGroup == DeviceGroup.XIAOMI) {
                            activity.showPermissionDescription(PermissionUsageAccessDescriptionActivity::class.java)
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        PermissionMonitorManager.stopUsagePermissionMonitor()
                        ForegroundLockMonitor.endSettingsPermissionFlow()
                    }
                } else if (!Settings.canDrawOverlays(activity)) {
                    try {
                        PermissionMonitorManager.startOverlayPermissionMonitor(listener)
                        // The package URI points the overlay settings screen to this app.
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:${activity.packageName}"),
                        ).addFlags(INTENT_FLAG_OVERLAY)
                        activity.startActivity(intent)
                        SetupGuideNotifier.show(activity)
                        // Three groups get a description screen over settings, and one other gets
                        // a delayed runnable instead; all the rest get only the notifier.
                        if (deviceGroup == DeviceGroup.XIAOMI ||
                            deviceGroup == DeviceGroup.VIVO ||
                            deviceGroup == DeviceGroup.OPPO
                        ) {
                            activity.showPermissionDescription(PermissionOverlayDescriptionActivity::class.java)
                        } else if (deviceGroup == DeviceGroup.REALME) {
                            // The runnable is posted on the main looper and runs 300 ms later.
                            Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(activity, 19), 300L)
                        }
                    } catch (exception: ActivityNotFoundException) {
                        exception.printStackTrace()
                        PermissionMonitorManager.stopOverlayPermissionMonitor()
                        ForegroundLockMonitor.endSettingsPermissionFlow()
                    }
                } else if (deviceGroup == DeviceGroup.OPPO && SP.instance.getIsFirstAutoStart(activity)) {
                    activity.setOppoAutoStart()
                } else if (deviceGroup == DeviceGroup.HUAWEI && SP.instance.getIsFirstAutoStart(activity)) {
                    activity.setHuaweiAutoStart()
                } else if (deviceGroup == DeviceGroup.HONOR && SP.instance.getIsFirstAutoStart(activity)) {
                    activity.setHonorAutoStart()
                } else if (deviceGroup == DeviceGroup.VIVO && SP.instance.getIsFirstAutoStart(activity)) {
                    activity.setVivoAutoStart()
                } else if (deviceGroup == DeviceGroup.IQOO && SP.instance.getIsFirstAutoStart(activity)) {
                    activity.setIqooAutoStart()
                } else if (deviceGroup == DeviceGroup.ONEPLUS && SP.instance.getIsFirstAutoStart(activity)) {
                    activity.setOnePlusAutoStart()
                } else if (deviceGroup == DeviceGroup.TRANSSION && SP.instance.getIsFirstAutoStart(activity)) {
                    activity.setTranssionAutoStart()
                } else if (deviceGroup == DeviceGroup.REALME && SP.instance.getIsFirstAutoStart(activity)) {
                    activity.setRealmeAutoStart()
                } else if (deviceGroup == DeviceGroup.MOTOROLA &&
                    SP.instance.getIsFirstMotorolaBatteryCare(activity) &&
                    deviceGroup == DeviceGroup.MOTOROLA &&
                    PowerSaveHelper.canOpenMotorolaBackgroundAppManagement(activity)
                ) {
                    activity.setMotorolaBatteryCare()
                }
            }
        }
    }

    /**
     * Shared by every branch, so each kind of screen is always launched with the same flag set;
     * INTENT_FLAG_LIST_ONE_FRESH is reused for the intruder, disguise, fake-icon and phone-manager
     * launches.
     */
    private companion object {
        // Intent flag combinations used when launching the screens above.
        const val INTENT_FLAG_LIST_ONE_FRESH = 603979776
        const val INTENT_FLAG_UPSELL = 1954545664
        const val INTENT_FLAG_MEMBERSHIP = 872415232
        const val INTENT_FLAG_PERM = 1955594240
        const val INTENT_FLAG_OVERLAY = 1687158784
    }
}
