package lockscreen

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import app.log.LogUtil as ErrorLogger
import screen.ScreenSizeHelper

internal object NavBarSpacer {
    // True when the root already ends above a visible navigation bar, so no spacer is needed.
    // Always false on API 36 and up.
    fun isAboveNavigationBar(inner: View, root: View): Boolean {
        if (Build.VERSION.SDK_INT >= 36) return false
        val vis = Rect()
        inner.getWindowVisibleDisplayFrame(vis)
        val screenH = getRealScreenHeightPx(root.getContext())
        // Allows 2 px of slack. On a 2400 px screen, a frame ending at 2280 counts as a visible
        // bar, because 2280 < 2398.
        val navLikelyVisible = vis.bottom < screenH - 2
        if (!navLikelyVisible) return false
        val loc = IntArray(2)
        root.getLocationOnScreen(loc)
        val rootBottom = loc[1] + root.getHeight()
        // The root is above the bar when its bottom is within 2 px of the frame bottom or higher.
        return rootBottom <= vis.bottom + 2
    }

    // Bottom spacer in px: the navigation bar inset if known, else the system dimen when the view
    // and the visible frame both reach the screen bottom, else the part of the view below the frame.
    fun resolve(ctx: Context, inner: View): Int {
        // Prefer the navigation bar inset of the root window insets.
        val winNav = ViewCompat.getRootWindowInsets(inner)
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        // A zero inset, meaning unknown or no bar, falls through to the geometry checks.
        if (winNav > 0) {
            return winNav
        }
        val vis = Rect()
        inner.getWindowVisibleDisplayFrame(vis)
        val loc = IntArray(2)
        inner.getLocationOnScreen(loc)
        val innerBottom = loc[1] + inner.getHeight()
        val screenH = getRealScreenHeightPx(ctx)
        val innerWouldReachScreenBottom = innerBottom >= screenH - 2
        val stillCountsNav = vis.bottom >= screenH - 2

        // Example: inner and frame both end at 2400 on a 2400 px screen. The frame does not
        // exclude the bar, so the platform dimen is used.
        if (innerWouldReachScreenBottom && stillCountsNav) {
            return systemNavigationBarDimenPx(ctx)
        }
        if (innerBottom <= vis.bottom + 2) {
            return 0
        }
        // Example: inner ends at 2400 and the frame at 2280, giving a spacer of 120 px.
        return (innerBottom - vis.bottom).coerceAtLeast(0)
    }

    /**
     * Nav-bar spacer for overlay dialog / popup roots: 0 while the root has no height or already
     * sits above the navigation bar, else [resolve].
     */
    fun resolveOverlayDialogNavSpacer(ctx: Context, inner: View, root: View): Int {
        if (root.height <= 0) return 0
        if (isAboveNavigationBar(inner, root)) return 0
        return resolve(ctx, inner)
    }

    /** Same as [resolveOverlayDialogNavSpacer], for translucent activities. */
    fun resolveTranslucentActivityNavSpacer(ctx: Context, inner: View, root: View): Int {
        if (root.height <= 0) return 0
        if (isAboveNavigationBar(inner, root)) return 0
        return resolve(ctx, inner)
    }

    private fun getRealScreenHeightPx(ctx: Context): Int {
        // Returns 0 when there is no window manager, which makes every "screenH - 2" check compare
        // against -2.
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
        val m = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealMetrics(m)
        return m.heightPixels
    }

    /**
     * Overlay size in px from the window metrics of a window context; falls back to the real
     * display metrics when those bounds are empty or unavailable.
     */
    fun overlayScreenSizePx(application: Context): Pair<Int, Int> {
        // currentWindowMetrics exists only from API 30, so older releases use the helper instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return ScreenSizeHelper.getScreenSize(application)
        }
        val wm = application.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return 0 to 0
        return try {
            @Suppress("DEPRECATION")
            val windowContext: Context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                application.createWindowContext(wm.defaultDisplay, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null)
            } else {
                @Suppress("DEPRECATION")
                application.createDisplayContext(wm.defaultDisplay)
            }
            val overlayWm = windowContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val b = overlayWm.currentWindowMetrics.bounds
            // Empty bounds fall back to the real display metrics.
            if (b.width() > 0 && b.height() > 0) {
                b.width() to b.height()
            } else {
                val m = DisplayMetrics()
                @Suppress("DEPRECATION")
                wm.defaultDisplay.getRealMetrics(m)
                m.widthPixels to m.heightPixels
            }
        } catch (t: Throwable) {
            ErrorLogger.w(t)
            val m = DisplayMetrics()
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getRealMetrics(m)
            m.widthPixels to m.heightPixels
        }
    }

    fun systemNavigationBarDimenPx(ctx: Context): Int {
        val resId = ctx.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // Returns 0 when the platform has no such dimen.
        if (resId == 0) return 0
        return ctx.resources.getDimensionPixelSize(resId)
    }
}
