package app.block.ui

import android.view.View
import android.widget.RelativeLayout

import com.syvinor.applock.R
import com.syvinor.applock.business.locker.ui.LockScreenPresentation
import com.syvinor.applock.business.locker.ui.SecurityChromeMode

import lockscreen.LockScreenInsets
import lockscreen.ProBannerHelper

/** Applies the lock screen insets and re-lays out the security area. */
object LockScreenChromeLayout {

    fun apply(
        root: View,
        presentation: LockScreenPresentation,
        securityMode: SecurityChromeMode,
        insetAnchor: View,
    ) {
        LockScreenInsets.apply(root, presentation, securityMode, insetAnchor)
        // The security area is laid out again so its position reflects the insets just applied.
        root.findViewById<RelativeLayout?>(R.id.lbs_rl_security_area)?.run { requestLayout() }
    }

    /** Clears the banner bottom margin and collapses the navigation bar area. */
    fun resetForNormalBlock(root: View) {
        ProBannerHelper.setBannerBottomMargin(root, 0)
        val bar = root.findViewById<View?>(R.id.dls_v_navigation_bar_area)
        // Reassigns the params only when the height is not already 0, which avoids a needless
        // layout pass.
        if (bar != null && bar.layoutParams.height != 0) {
            bar.layoutParams = bar.layoutParams.apply { height = 0 }
        }
    }
}
