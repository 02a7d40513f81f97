/*
 * Shows app-wide dialogs over other apps and opens the store listing. forceUpdate checks the
 * server version at most once per eight-hour window and shows ForceUpdateDialog when the stored
 * update flag is set. openPopup shows ReviewDialog whenever it is called, while openPopupOverlay
 * needs overlay permission and a matching review count. Each dialog kind keeps one live instance
 * in a field, which the next show dismisses first.
 */
package app.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.view.WindowManager
import com.syvinor.applock.network.RetrofitApi as ApiClient
import app.permission.monitor.PermissionChecker
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.util.device.SystemUtils
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.network.ApiList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object DialogManager {
    // Dialogs
    private var forceUpdateDialog: ForceUpdateDialog? = null
    /**
     * Shared by openPopup, openPopupOverlay and ReviewPopupTask, so the dialog shown last is the
     * one the next call dismisses.
     */
    private var reviewPopupDialog: ReviewDialog? = null

    fun forceUpdate() {
        val currentTimestamp = System.currentTimeMillis() / 1000L

        // Throttle of 3600 × 8 = 28800 seconds: a check at 1000 blocks the next one until the
        // clock passes 29800.
        if (currentTimestamp > AppPreferences.updateDelayTimestamp + 3600L * 8L) {
            // Saved before the request, so a failed or empty reply still uses up the window.
            AppPreferences.updateDelayTimestamp = currentTimestamp

            val api: ApiList = ApiClient.instance.api
            api.getVersionCode().enqueue(object : Callback<Long?> {
                override fun onResponse(call: Call<Long?>, response: Response<Long?>) {
                    try {
                        // A null body leaves updateTarget as it was, so an earlier positive result
                        // can still show the dialog below.
                        response.body()?.let {
                            AppPreferences.updateTarget = it > SystemUtils.getAppVersionCode()
                        }
                    } catch (e: NullPointerException) {
                        // 무시
                    } finally {
                        if (AppPreferences.updateTarget) {
                            forceUpdateDialog?.dismiss()
                            forceUpdateDialog = null
                            ForceUpdateDialog(App.instance).apply {
                                // An overlay window type lets the dialog appear over other apps:
                                // TYPE_APPLICATION_OVERLAY from Android O, TYPE_SYSTEM_ALERT from
                                // M, TYPE_PHONE below that.
                                window?.setType(
                                        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                        } else if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                                        } else {
                                            WindowManager.LayoutParams.TYPE_PHONE
                                        }
                                )
                                show()
                                forceUpdateDialog = this
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<Long?>, t: Throwable) {
                }
            })
        }
    }

    // 플레이스토어 이동
    fun movePlayStore() {
        Handler(Looper.getMainLooper()).post {
            try {
                try {
                    // The market scheme opens the store app directly. NEW_TASK is required when
                    // starting an activity from a context that is not an Activity.
                    App.instance.startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + App.instance.applicationContext.packageName)
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: ActivityNotFoundException) {
                    // With no app for market links, fall back to the web listing.
                    App.instance.startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + App.instance.applicationContext.packageName)
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 리뷰 요청 팝업
    fun openPopup() {
        // Drop any review dialog still on screen so two are not stacked.
        reviewPopupDialog?.dismiss()
        reviewPopupDialog = null

        ReviewDialog(App.instance).apply {
            window?.setType(
                    if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    } else if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                    } else {
                        WindowManager.LayoutParams.TYPE_PHONE
                    }
            )
            show()
            reviewPopupDialog = this
        }
    }

    //
    //  System Overlays
    //
    fun openPopupOverlay() {
        reviewPopupDialog?.dismiss()
        reviewPopupDialog = null

        val currentTimestamp = System.currentTimeMillis() / 1000L

        // Without overlay permission nothing is shown, though any earlier review dialog was
        // already dismissed above.
        if (PermissionChecker.hasPermissionsForOverlays()) {
            // Only counts leaving remainder 7 pass, such as 7 or 507. ReviewDialog raises the
            // count in onCreate, so a shown popup moves it to 8 and the next one waits for 507.
            if (7 == AppPreferences.reviewCount % 500) {
                Handler(Looper.getMainLooper()).post(ReviewPopupTask)
            }
        }
    }

    // 리뷰 팝업을 오버레이 창으로 표시
    private object ReviewPopupTask : Runnable {
        override fun run() {
            // A fresh dialog is built on each run. If it has no window it is dismissed instead of
            // shown, yet it is still kept as the current review dialog.
            ReviewDialog(App.instance).let {
                val popupWindow: Window? = it.window
                popupWindow?.let { window ->
                    if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    } else if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
                    } else {
                        window.setType(WindowManager.LayoutParams.TYPE_PHONE)
                    }
                    it.show()
                } ?: it.dismiss()

                reviewPopupDialog = it
            }
        }
    }
}
