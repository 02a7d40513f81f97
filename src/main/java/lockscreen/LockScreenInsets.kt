/*
 * Sizes the lock screen's navigation-bar spacer view and the pro banner's bottom margin so content
 * clears the system navigation bar. apply chooses where the spacer height comes from, based on the
 * presentation and the API level. The sources are NavBarSpacer for the translucent activity and
 * for the overlay dialog on API 30+, and a cached or system value for older overlays. That height
 * then goes to applyChromeMode, which puts it either into the spacer or into the banner margin
 * depending on the security mode. Every call ends by requesting a layout of the security area.
 */
package lockscreen

import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ui.LockScreenPresentation
import com.syvinor.applock.business.locker.ui.SecurityChromeMode

object LockScreenInsets {

    /**
     * For example, with a 48 px spacer, Fingerprint gets a 48 px spacer and a banner margin of 0.
     * Pin and Pattern get a 0 spacer, and the banner is raised by the cached device navigation-bar
     * height instead.
     */
    fun applyChromeMode(
        securityLockContent: View,
        chromeMode: SecurityChromeMode,
        navSpacerViewPx: Int,
    ) {
        when (chromeMode) {
            SecurityChromeMode.Fingerprint -> {
                setNavigationBarHeight(navSpacerViewPx, securityLockContent)
                ProBannerHelper.setBannerBottomMargin(securityLockContent, 0)
            }
            SecurityChromeMode.Pin,
            SecurityChromeMode.Pattern,
            -> {
                setNavigationBarHeight(0, securityLockContent)
                // The spacer value is only tested against zero here. The margin itself comes from
                // AppPreference's cached height, not from navSpacerViewPx.
                val bannerBottom = if (navSpacerViewPx > 0) {
                    AppPreference.getDeviceNavigationBarHeight()
                } else {
                    0
                }
                ProBannerHelper.setBannerBottomMargin(securityLockContent, bannerBottom)
            }
        }
    }

    /**
     * Does nothing if the spacer view is absent. layoutParams is reassigned only when the height
     * actually changes, which avoids triggering a relayout with no change.
     */
    fun setNavigationBarHeight(navBarHeightPx: Int, rootView: View) {
        val navView = rootView.findViewById<View>(R.id.dls_v_navigation_bar_area) ?: return
        val lp = navView.layoutParams
        if (lp.height != navBarHeightPx) {
            lp.height = navBarHeightPx
            navView.layoutParams = lp
        }
    }

    fun apply(
        root: View,
        presentation: LockScreenPresentation,
        securityMode: SecurityChromeMode,
        insetAnchor: View,
    ) {
        when (presentation) {
            LockScreenPresentation.TranslucentActivity -> {
                // Below API 30 nothing is applied until the root has a height
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || root.height > 0) {
                    val context = root.context
                    val rawNavSpacer = NavBarSpacer.resolveTranslucentActivityNavSpacer(
                        context,
                        insetAnchor,
                        root,
                    )
                    // A spacer of zero or less clears both the spacer and the banner margin,
                    // whatever the security mode.
                    if (rawNavSpacer > 0) {
                        applyChromeMode(root, securityMode, rawNavSpacer)
                    } else {
                        setNavigationBarHeight(0, root)
                        ProBannerHelper.setBannerBottomMargin(root, 0)
                    }
                }
            }
            LockScreenPresentation.OverlayDialog -> {
                // Before API 30 the overlay ignores securityMode. It uses the cached height when
                // that is positive, otherwise the system dimension, and the banner margin is
                // always 0.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    val context = root.context
                    val cached = AppPreference.getDeviceNavigationBarHeight()
                    val h = if (cached > 0) {
                        cached
                    } else {
                        NavBarSpacer.systemNavigationBarDimenPx(context)
                    }
                    setNavigationBarHeight(h, root)
                    ProBannerHelper.setBannerBottomMargin(root, 0)
                } else {
                    val context = root.context
                    val navSpacer = NavBarSpacer.resolveOverlayDialogNavSpacer(
                        context,
                        insetAnchor,
                        root,
                    )
                    // Even a spacer of 0 goes through applyChromeMode, which in every mode then
                    // produces a zero spacer and a zero margin.
                    applyChromeMode(root, securityMode, navSpacer)
                }
            }
        }
        // Runs in every branch, including when the translucent case below API 30 skipped its
        // changes because the root had no height yet.
        root.findViewById<RelativeLayout>(R.id.dls_rl_security_area)?.requestLayout()
    }
}
