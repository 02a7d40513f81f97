/*
 * Runs a delayed lock screen step picked by action. Actions 0, 1, 3, 5 and any unknown value close
 * the popup. Action 2 ends the wait on the ad skeleton, and action 4 starts fingerprint
 * authentication. Both 2 and 4 first check that the lock screen is still showing when they run.
 */
package lockscreen

import android.view.View

import com.syvinor.applock.R
import com.syvinor.applock.ad.rect.AdRectPool
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ui.LockScreenActivity
import com.syvinor.applock.business.security.FingerPrintHelper

import app.biometric.BiometricHelper
import app.lock.security.SecurityController as PasswordState

/**
 * Delayed lock screen actions, chosen by [action].
 */
internal class LockScreenRunnable(
    private val activity: LockScreenActivity,
    private val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> activity.closePopup()
            1 -> activity.closePopup()
            2 -> {
                // Clears the activity's reference to this timeout before acting on it.
                activity.skeletonTimeoutRunnable = null
                // Does nothing if the screen is gone or an ad already showed. Otherwise a house ad
                // is shown with the "house_timeout" tag when enabled. If not, adShown is set and
                // the skeleton view's animation is stopped and the view hidden.
                if (LockScreenActivity.isShowing() && !activity.adShown) {
                    if (AppPreference.isOpenLockRectHouse()) {
                        val fallbackAd = AdRectPool.buildHouseAdRect(activity)
                        activity.showAdBanner(fallbackAd, "house_timeout")
                    } else {
                        // No house ad — just dismiss skeleton
                        activity.adShown = true
                        val lockScreenDls = activity.findViewById<View>(
                            R.id.lla_v_lock_screen_ad_skeleton
                        )
                        if (lockScreenDls != null) {
                            lockScreenDls.clearAnimation()
                            lockScreenDls.visibility = View.GONE
                        }
                    }
                }
            }
            3 -> activity.closePopup()
            4 -> {
                // Only while the lock screen is showing in lock mode.
                if (LockScreenActivity.isShowing() && activity.isLockMode) {
                    // Authentication starts only when fingerprint mode is on, biometric unlock is
                    // available and the window has focus; isPaused is set before startAuth.
                    if ((PasswordState.isFingerPrintMode.value as Boolean)
                        && BiometricHelper.isBiometricUnlockAvailable(activity.applicationContext)
                        && activity.hasWindowFocus()
                    ) {
                        activity.isPaused = true
                        FingerPrintHelper.instance.startAuth(activity)
                    }
                }
            }
            5 -> activity.closePopup()
            else -> activity.closePopup()
        }
    }
}
