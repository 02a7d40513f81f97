/*
 * Serves as the launch screen. It holds the system splash while it caches screen metrics and loads
 * the installed-app list, then sends the user to exactly one next screen and finishes itself. The
 * target depends on stored flags, checked in this order: self-protection readiness with a pending
 * language change, a completed lock setup, partial onboarding, and finally a fresh start at the
 * intro.
 */
package com.syvinor.applock.intro

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import app.activity.BaseOverlayActivity
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.lock.LockScreenUnlockActivity
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.business.phonemanager.ui.TypedDispatcher
import app.catalog.AppLockManager

class IntroSplashActivity : BaseOverlayActivity() {
    /**
     * This is read by the splash keep-on-screen condition, which may run on another thread, so
     * writes must be visible to it at once.
     */
    @Volatile
    var keepSplashOnScreen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash is installed before super.onCreate, as the splash library expects.
        val splashScreen = installSplashScreen()
        splashScreen.setKeepOnScreenCondition { keepSplashOnScreen }

        super.onCreate(savedInstanceState)

        // Cache status bar and navigation bar heights once.
        if (AppPreference.getDeviceTitlebarHeight() == 0 || AppPreference.getDeviceNavigationBarHeight() == 0) {
            val resources = getResources()
            val statusId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (statusId > 0) {
                AppPreference.setDeviceTitlebarHeight(getResources().getDimensionPixelSize(statusId))
            }
            val navId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (navId > 0) {
                AppPreference.setDeviceNavigationBarHeight(getResources().getDimensionPixelSize(navId))
            }
        }

        ViewCompat.setOnApplyWindowInsetsListener(
            window.decorView.rootView,
            TypedDispatcher(26)
        )
        val displayMetrics = DisplayMetrics()
        // If windowManager is null the metrics stay at zero and zeros are stored as the device
        // size.
        windowManager?.defaultDisplay?.getRealMetrics(displayMetrics)
        val sp = SP.instance
        sp.setDevice_heightPixel(this, displayMetrics.heightPixels)
        sp.setDevice_widthPixel(this, displayMetrics.widthPixels)

        // The app list loads synchronously before the splash is released, so the splash covers
        // this work.
        AppLockManager.getInstalledAppList()
        keepSplashOnScreen = false

        if (ForegroundLockMonitor.isSelfAppProtectionReady(this)) {
            // The language-change flag is used once: it is reset here, so the next launch goes to
            // the unlock screen.
            if (App.isLanguageChange) {
                App.isLanguageChange = false
                startActivity(
                    Intent(this, MainActivity::class.java)
                        .putExtra("isMainPage", true)
                        .putExtra(
                            "extra_start_with_block",
                            AppPreference.getIntroPendingBlockSetup()
                                && !AppPreference.getAppBlockOnboardingDone()
                        )
                        .setPackage(packageName)
                )
            } else {
                // The launching intent's extras are forwarded so the unlock screen sees what the
                // splash was started with.
                startActivity(Intent(this, LockScreenUnlockActivity::class.java).setPackage(packageName).apply {
                    val extras = intent?.getExtras()
                    if (extras != null) {
                        putExtras(extras)
                    }
                })
            }
            finish()
            return
        }

        // A user who has both an app list and a finished lock setup goes straight to unlock.
        if (sp.get_hasUserAppList(this) && sp.getLockSettingCompleted(this)) {
            startActivity(Intent(this, LockScreenUnlockActivity::class.java).setPackage(packageName).apply {
                val extras = intent?.getExtras()
                if (extras != null) {
                    putExtras(extras)
                }
            })
        } else if (
            AppPreference.getAppBlockOnboardingDone()
            || AppPreference.getIntroPreferBlockFirst()
            || AppPreference.getIntroPendingLockSetup()
        ) {
            // Block-first is chosen only without pending lock setup. For example, a finished block
            // onboarding plus a pending lock setup gives true && false, which is false.
            startActivity(
                Intent(this, MainActivity::class.java)
                    .putExtra("isMainPage", true)
                    .putExtra(
                        "extra_start_with_block",
                        (AppPreference.getAppBlockOnboardingDone() || AppPreference.getIntroPreferBlockFirst())
                            && !AppPreference.getIntroPendingLockSetup()
                    )
                    .setPackage(packageName)
            )
        } else {
            // A user with no onboarding progress starts the intro.
            startActivity(Intent(this, IntroStartActivity::class.java).setPackage(packageName))
        }
        // Finishing keeps the splash out of the back stack whichever screen was opened.
        finish()
    }
}
