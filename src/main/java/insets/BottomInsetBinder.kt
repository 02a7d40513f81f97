package insets

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps views clear of the system bars when the window draws edge to edge. Each binder keeps the
 * view's own padding or margin and adds the current inset to it, so repeated inset passes do not
 * add up.
 */
object BottomInsetBinder {

    /** Bottom padding = the view's own bottom padding + the navigation bar height. */
    fun bindBottomInset(view: View?) {
        if (view == null) return
        val base = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, base + nav)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /** Bottom margin = [extra] px + the navigation bar height. */
    fun bindBottomMargin(view: View?, extra: Int) {
        if (view == null) return
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                lp.bottomMargin = extra + nav
                v.layoutParams = lp
            }
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /** Top padding = [extra] px + the status bar height. */
    fun bindTopPadding(view: View?, extra: Int) {
        if (view == null) return
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, extra + top, v.paddingRight, v.paddingBottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * The header grows by the status bar height and pads its content below it. With
     * [headerHeight] 0 the header keeps its layout height and only gets the padding.
     */
    fun bindHeaderInsets(header: View?, headerHeight: Int = 0) {
        if (header == null) return
        val basePadding = header.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(header) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, basePadding + top, v.paddingRight, v.paddingBottom)
            if (headerHeight > 0) {
                v.layoutParams?.let { lp ->
                    lp.height = headerHeight + top
                    v.layoutParams = lp
                }
            }
            insets
        }
        ViewCompat.requestApplyInsets(header)
    }

    /** Pads the root view with [rootViewId] by the status and navigation bars. */
    fun bindRootSystemBarInsets(activity: Activity, rootViewId: Int) {
        val root = activity.findViewById<View>(rootViewId) ?: return
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(root)
    }

    /** Dark status bar icons, for light screens. */
    fun applyLightStatusBar(activity: Activity) {
        val window = activity.window ?: return
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /** Status bar in [color] with light icons. */
    fun applyDarkStatusBar(activity: Activity, color: Int) {
        val window = activity.window ?: return
        window.statusBarColor = color
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
    }

    /**
     * Lets the scroll containers under [root] draw into their padding, so content scrolls behind
     * the navigation bar instead of stopping above it.
     */
    fun enableScrollClipToPadding(root: ViewGroup) {
        if (root is ScrollView || root is NestedScrollView || root is RecyclerView) {
            root.clipToPadding = false
        }
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child is ViewGroup) enableScrollClipToPadding(child)
        }
    }
}
