package app.ui.chrome

import android.app.Activity
import android.graphics.Color
import android.view.View
import insets.BottomInsetBinder
import com.syvinor.applock.R

/**
 * Shared toolbar chrome for the card pages.
 *
 * Two modes:
 *  - **Colored** ([applyColoredToolbar]) — dark status bar painted with the page's
 *    color, optionally binding the system-bar insets of a root view.
 *  - **Light** ([applyLightToolbar]) — light status bar; the header view gets its
 *    insets bound with `@dimen/app_screen_header_height`.
 */
object ToolbarStyler {

    /** Page colors used with [applyColoredToolbar]. */
    val COLOR_DUPLICATE_FILE: Int = Color.parseColor("#00897B")
    /**
     * Both page colors are parsed once, when the object is first used, and shared by every page.
     */
    val COLOR_STORAGE_SHRINK: Int = Color.parseColor("#6A4FBF")

    /**
     * Paint the status bar [darkStatusColor], then bind the system-bar insets of
     * the root view [rootViewId] when [bindRootInsets] is set and the id is non-zero.
     *
     * @param bindRootInsets Defaults to `true` whenever a [rootViewId] is given.
     */
    fun applyColoredToolbar(
        activity: Activity,
        darkStatusColor: Int,
        rootViewId: Int = 0,
        bindRootInsets: Boolean = rootViewId != 0,
    ) {
        // The status bar is painted even when no root insets are bound.
        BottomInsetBinder.applyDarkStatusBar(activity, darkStatusColor)
        // The id is checked again so an explicit true with no root view still skips binding.
        if (bindRootInsets && rootViewId != 0) {
            BottomInsetBinder.bindRootSystemBarInsets(activity, rootViewId)
        }
    }

    /**
     * Light status bar, then binds the header's insets using
     * `@dimen/app_screen_header_height`.
     */
    fun applyLightToolbar(activity: Activity, headerId: Int = R.id.appbar) {
        BottomInsetBinder.applyLightStatusBar(activity)
        // A missing header is skipped quietly; the light status bar is already applied.
        activity.findViewById<View>(headerId)?.let { header ->
            val headerHeight = activity.resources.getDimensionPixelSize(R.dimen.app_screen_header_height)
            BottomInsetBinder.bindHeaderInsets(header, headerHeight)
        }
    }
}
