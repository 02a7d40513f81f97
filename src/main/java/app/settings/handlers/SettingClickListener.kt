/*
 * Handles clicks on the settings screen, with behaviour chosen by the mode given at construction:
 * mode 0 counts taps toward a hidden sheet, mode 1 hides a layout, mode 2 dispatches on the
 * clicked view's id, and any other mode closes the activity. It reads and writes state held on the
 * SettingActivity, such as the tap counter and timestamp, the pending-refresh flag and the image
 * picker launcher. Row handlers either start another activity, open a sheet or dialog, or change
 * preferences and then ask the activity to redraw its relock rows.
 */
package app.settings.handlers

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidbase.analytics.EventNames
import androidx.appcompat.app.AlertDialog
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.catalog.AppLockManager
import app.dispatch2.DispatchFunction1
import app.billing.RestoreManager
import app.review.ReviewPopupManager
import app.toast.ToastHelper as Toaster
import app.ui.textsizing.showWithFixedTextDp
import app.image2.LockScreenBgStore
import app.image2.ShareHelper
import app.widget.WidgetPickerBottomSheet
import app.jalnobex.RelockTimer
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.briroria.BriroRiaActivateActivity
import com.syvinor.applock.business.briroria.BriroRiaSettingActivity
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity
import com.syvinor.applock.business.intruder.IntruderSettingActivity
import com.syvinor.applock.business.lock.LockScreenSettingActivity
import com.syvinor.applock.business.privacypolicy.PolicyActivity
import com.syvinor.applock.business.setting.PasswordRecoverSetActivity
import com.syvinor.applock.business.setting.SettingActivity
import com.syvinor.applock.business.setting.NoLockHoursSheet
import com.syvinor.applock.business.setting.RelockDelaySheet
import com.syvinor.applock.business.feedback.FeedbackBanner
import com.syvinor.applock.business.feedback.LockProtectionSheet
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly as j_2

class SettingClickListener(
    val activity: SettingActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Seven taps within three seconds of each other open the hidden sheet.
                val currentTime = System.currentTimeMillis()
                // The window restarts only when more than 3000 ms have passed since lastTapTime,
                // and lastTapTime is set only on a restart, so all seven taps must land within
                // three seconds of the first one. For example, taps at 0, 400, 800, 1200, 1600,
                // 2000 and 2400 ms open the sheet, but a tap at 3100 ms restarts the count at 1.
                if (currentTime - activity.lastTapTime > 3000L) {
                    activity.lastRequestCode = 0
                    activity.lastTapTime = currentTime
                }
                activity.lastRequestCode++
                if (activity.lastRequestCode >= 7) {
                    // The count is reset before the sheet shows, so further taps start a new count
                    // of seven instead of reopening the sheet at once.
                    activity.lastRequestCode = 0
                    LockProtectionSheet.Companion.show(activity.supportFragmentManager)
                }
            }
            1 -> {
                val aoboLL = activity.findViewById<LinearLayout>(R.id.aobo_ll)
                // If the layout is not found, the click has no effect.
                if (aoboLL != null) aoboLL.visibility = View.GONE
            }
            2 -> {
                // Ids not listed below fall through without any action.
                when (v.id) {
                    R.id.rl_reset_password -> {
                        // With these flags, an existing LockScreenSettingActivity in the task is
                        // brought forward and the activities above it are cleared, rather than a
                        // new copy being stacked. The same flags recur on the other launches
                        // below.
                        activity.startActivity(Intent(activity, LockScreenSettingActivity::class.java)
                            .putExtra("isResetSetting", true)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        )
                    }
                    R.id.sf_rl_security_question -> {
                        // Passes SettingActivity's canonical name under a key equal to the
                        // recovery activity's own canonical name.
                        activity.startActivity(Intent(activity, PasswordRecoverSetActivity::class.java)
                            .putExtra(PasswordRecoverSetActivity::class.java.getCanonicalName(), SettingActivity::class.java.getCanonicalName())
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        )
                    }
                    R.id.rl_re_lock_screen -> {
                        // Both relock rows first empty the unlocked list, so apps already unlocked
                        // must be unlocked again under the new rule. The flag is then true for the
                        // screen row and false for the app row.
                        AppPreference.setUnLockedList(arrayListOf())
                        AppPreference.setReLockAfterScreenOff(true)
                        activity.refreshRelockSettings()
                    }
                    R.id.rl_re_lock_app -> {
                        AppPreference.setUnLockedList(arrayListOf())
                        AppPreference.setReLockAfterScreenOff(false)
                        activity.refreshRelockSettings()
                    }
                    R.id.rl_relock_period_off -> {
                        // Turning the period off clears every running relock timer and stores 0
                        // minutes before the rows are redrawn.
                        RelockTimer.clearAll()
                        AppPreference.setReLockDelayMinutes(0)
                        activity.refreshRelockSettings()
                    }
                    R.id.rl_relock_period_on -> {
                        // The sheet reports back through SettingActivityCallback in mode 0, while
                        // the no-lock-hours row below uses mode 1 of the same class.
                        RelockDelaySheet.Companion.show(activity, SettingActivityCallback(activity, 0))
                    }
                    R.id.rl_no_lock_hours -> {
                        AnalyticsLogger.logEvent(
                            AnalyticsEvent(
                                EventNames.v2_setting_no_lock_hours.name
                            )
                        )
                        NoLockHoursSheet.Companion.show(activity, SettingActivityCallback(activity, 1))
                    }
                    R.id.rl_feedback -> {
                        FeedbackBanner.openPopup(activity)
                    }
                    R.id.rl_term -> {
                        activity.startActivity(Intent(activity, PolicyActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    }
                    R.id.rl_widget -> {
                        WidgetPickerBottomSheet.Companion.show(
                            activity.supportFragmentManager
                        )
                    }
                    R.id.rl_intruder -> {
                        activity.startActivity(Intent(
                            activity,
                            IntruderSettingActivity::class.java
                        ).putExtra("from_settings", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    }
                    R.id.rl_disguise -> {
                        // With no locked apps, the disguise setup is refused with a toast. The
                        // value of lockedSize is cast to Int, so it must hold an Int here.
                        if ((AppLockManager.lockedSize.value as Int) < 1) {
                            Toaster.show(SRMapper.instance.getStringValue(activity, R.string.SBUA0199))
                        } else {
                            AnalyticsLogger.logEvent(
                                AnalyticsEvent(
                                    EventNames.v2_setting_fakelock.name
                                )
                            )
                            // Once the tutorial is recorded as done, the settings screen opens
                            // with isForPopup set to false; otherwise the activation screen opens
                            // instead.
                            val intent = when {
                                SP.instance.getBriroRiaTutorial_Done(activity) -> Intent(activity, BriroRiaSettingActivity::class.java)
                                    .putExtra("isForPopup", false)
                                else -> Intent(activity, BriroRiaActivateActivity::class.java)
                            }
                            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        }
                    }
                    R.id.rl_fake_icon -> {
                        AnalyticsLogger.logEvent(
                            AnalyticsEvent(
                                EventNames.v2_setting_fakeapp.name
                            )
                        )
                        activity.startActivity(Intent(
                            activity,
                            GalnoRoSettingActivity::class.java
                        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    }
                    R.id.rl_restore_purchase -> {
                        // The toast shows before the restore starts, and the restore result is
                        // handed to mode 25 of DispatchFunction1 for this activity.
                        Toaster.show(SRMapper.instance.getStringValue(activity, R.string.SBUA2380))
                        RestoreManager.restorePurchases(
                            { DispatchFunction1(activity, 25).invoke(it) }
                        )
                    }
                    R.id.rl_lock_background -> {
                        // While a refresh is pending, the tap is ignored.
                        if (!activity.pendingRefresh) {
                            // With no stored background, the photo picker opens at once. Otherwise
                            // a two-item dialog lets SettingDialogListener mode 0 either pick a
                            // new image (item 0) or clear the current one.
                            if (!LockScreenBgStore.hasBackground()) {
                                activity.activityResultLauncher.launch(PickVisualMediaRequest(j_2))
                            } else {
                                AlertDialog.Builder(activity)
                                    .setTitle(SRMapper.instance.getStringValue(activity, R.string.SBUA2388))
                                    .setItems(arrayOf<CharSequence>(
                                        SRMapper.instance.getStringValue(activity, R.string.SBUA2392),
                                        SRMapper.instance.getStringValue(activity, R.string.SBUA2393)
                                    ), SettingDialogListener(activity, 0))
                                    .create()
                                    .showWithFixedTextDp()
                            }
                        }
                    }
                    R.id.rl_rate -> {
                        // The rate and share rows each log their event before calling the store or
                        // share helper.
                        AnalyticsLogger.logEvent(
                            AnalyticsEvent(
                                EventNames.v2_setting_rate.name
                            )
                        )
                        ReviewPopupManager.movePlayStore()
                    }
                    R.id.rl_share -> {
                        AnalyticsLogger.logEvent(
                            AnalyticsEvent(
                                EventNames.v2_setting_share.name
                            )
                        )
                        ShareHelper.share(activity)
                    }
                }
            }
            else -> {
                // Every mode other than 0 to 2, including negative ones, closes the settings
                // activity.
                activity.finish()
            }
        }
    }
}
