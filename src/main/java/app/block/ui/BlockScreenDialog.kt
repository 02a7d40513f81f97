/*
 * Shows a full-screen overlay dialog over a locked app, sizes its window to the portrait screen
 * and keeps that size in step with display changes. onCreate inflates the layout, applies the
 * window layout, registers a display listener on the main handler and builds an AppBlockView whose
 * callbacks close the dialog. Each close path defined here calls dismiss and then onClosed, and
 * the back-style paths go to the launcher first. dismiss undoes what onCreate set up, while the
 * interstitial methods only hide and re-show the same window and view.
 */
package app.block.ui

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.image2.LauncherUtils
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.appblock.BlockSurfaceController
import com.syvinor.applock.business.appblock.ui.AppBlockView
import lockscreen.NavBarSpacer as ScreenMetrics

/**
 * Full-screen block overlay shown over a locked app.
 *  - Back button / OS back  → go Launcher + close
 */
class BlockScreenDialog(
    private val mContext: Context,
    private val appPackageName: String,
    private val appName: String,
    private val adEnabled: Boolean = false,
    @JvmField val onClosed: () -> Unit
) : Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    /**
     * Set at the end of onCreate and cleared in dismiss, so the interstitial methods do nothing to
     * the view before creation or after dismissal.
     */
    private var blockScreen: AppBlockView? = null
    /**
     * Portrait size last applied by applyWindowLayout, which updateSizeIfChanged compares against
     * to skip an unneeded re-layout.
     */
    private var overlayWidth = 0
    private var overlayHeight = 0
    /**
     * Ensures the listener is registered at most once and unregistered only if it was registered.
     */
    private var displayListenerRegistered = false
    private val mainHandler = Handler(Looper.getMainLooper())

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        override fun onDisplayChanged(displayId: Int) {
            // Removing before posting leaves at most one pending re-layout, so a burst of change
            // events causes a single size check.
            mainHandler.removeCallbacks(runnableReapplyWindowParams)
            mainHandler.post(runnableReapplyWindowParams)
        }
    }

    /**
     * The listener reads this field only when a callback fires, after construction, so declaring
     * it below the listener is fine.
     */
    private val runnableReapplyWindowParams = Runnable { updateSizeIfChanged() }

    /**
     * Builds the parameters from scratch on every call, so any window attribute set elsewhere is
     * replaced. Example: a screen size of (2400, 1080) gives width 1080 and height 2400; below
     * Android 11 with top 63 and bottom 126 the height becomes 2589.
     */
    fun applyWindowLayout() {
        val sdkInt = Build.VERSION.SDK_INT
        // TYPE_APPLICATION_OVERLAY windows need the draw-over-other-apps permission.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
            PixelFormat.TRANSLUCENT
        )
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        params.gravity = Gravity.TOP or Gravity.START
        // Portrait size: the shorter side is the width, the longer side the height.
        val (canon0, canon1) = ScreenMetrics.overlayScreenSizePx(mContext)
        val canonicalWidth = minOf(canon0, canon1)
        val canonicalHeight = maxOf(canon0, canon1)
        overlayWidth = canonicalWidth
        overlayHeight = canonicalHeight
        params.width = canonicalWidth
        // Below Android 11 the window also has to cover the status and navigation bars.
        val top = if (sdkInt < Build.VERSION_CODES.R) {
            // A stored positive title bar height wins; otherwise the platform status_bar_height
            // dimen is used, and getIdentifier returning 0 yields a height of 0.
            AppPreference.getDeviceTitlebarHeight().takeIf { it > 0 }
                ?: mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
                    .let { if (it != 0) mContext.resources.getDimensionPixelSize(it) else 0 }
        } else 0
        val bottom = if (sdkInt < Build.VERSION_CODES.R) {
            // Same rule for the bottom: a stored positive navigation bar height, else the system
            // dimen.
            AppPreference.getDeviceNavigationBarHeight().takeIf { it > 0 }
                ?: ScreenMetrics.systemNavigationBarDimenPx(mContext)
        } else 0
        params.height = canonicalHeight + top + bottom
        window?.attributes = params
        @Suppress("DEPRECATION")
        window?.statusBarColor = 0xFF1A2348.toInt()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun updateSizeIfChanged() {
        if (!isShowing) return
        val (w, h) = ScreenMetrics.overlayScreenSizePx(mContext)
        val cw = minOf(w, h)
        val ch = maxOf(w, h)
        // Both sizes are normalized to portrait, so rotation alone does not trigger a re-layout:
        // (1080, 2400) and (2400, 1080) both give 1080 by 2400.
        if (cw != overlayWidth || ch != overlayHeight) {
            applyWindowLayout()
        }
    }

    /**
     * Teardown runs before super.dismiss so that no display callback or posted re-layout reaches
     * the dialog after it closes.
     */
    override fun dismiss() {
        if (displayListenerRegistered) {
            (mContext.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)
                ?.unregisterDisplayListener(displayListener)
            mainHandler.removeCallbacks(runnableReapplyWindowParams)
            displayListenerRegistered = false
        }
        // Drops the ad-finished callback registered in onCreate, which holds the block view.
        BlockSurfaceController.unregisterUnlockAdFinished()
        blockScreen?.release()
        blockScreen = null
        super.dismiss()
    }

    /**
     * hide keeps the dialog and its view alive, unlike dismiss; pair it with
     * showAfterInterstitial.
     */
    fun hideForInterstitial() {
        blockScreen?.pauseForInterstitial()
        hide()
    }

    override fun onBackPressed() {
        // Back: send to Launcher and close dialog
        LauncherUtils.goToLauncher()
        dismiss()
        onClosed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_block_screen)
        // Back still closes the dialog through the overrides below, not through cancel.
        setCancelable(false)
        applyWindowLayout()
        // Registering with mainHandler makes onDisplayChanged run on the main thread.
        if (!displayListenerRegistered) {
            (mContext.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)
                ?.let {
                    it.registerDisplayListener(displayListener, mainHandler)
                    displayListenerRegistered = true
                }
        }
        window?.let { w ->
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            @Suppress("DEPRECATION")
            w.statusBarColor = 0xFF1A2348.toInt()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                w.isNavigationBarContrastEnforced = false
            }
            // Lets the content draw under the system bars, matching the window height that
            // includes them.
            WindowCompat.setDecorFitsSystemWindows(w, false)
            WindowInsetsControllerCompat(w, w.decorView).isAppearanceLightStatusBars = false
        }
        // Unlock success closes without going to the launcher; the other two callbacks go home
        // first.
        val blockView = AppBlockView(
            mContext,
            findViewById<View>(R.id.dls_rl_root),
            window,
            appPackageName,
            appName,
            onUnlockSuccess = {
                // Successful password → close without going to launcher
                dismiss()
                onClosed()
            },
            onDismissSurface = {
                // "Go Back" button → go home and close
                LauncherUtils.goToLauncher()
                dismiss()
                onClosed()
            },
            onConfirmHome = {
                LauncherUtils.goToLauncher()
                dismiss()
                onClosed()
            }
        )
        blockView.bind(adEnabled)
        // When the unlock ad finishes, the view switches to its authentication phase.
        BlockSurfaceController.registerUnlockAdFinished {
            blockView.showAuthPhase()
        }

        // Hold the reference for app switch re-bring
        blockScreen = blockView
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key so the default dialog handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Physical / OS back: go Launcher gracefully
            LauncherUtils.goToLauncher()
            dismiss()
            onClosed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun showAfterInterstitial() {
        // The window is shown before the view resumes.
        show()
        blockScreen?.resumeAfterInterstitial()
    }

    fun pauseForInterstitialOnly() {
        // Pauses the view but leaves the window showing.
        blockScreen?.pauseForInterstitial()
    }
}
