package lockscreen

import android.view.View

import com.syvinor.applock.R
import com.syvinor.applock.business.locker.ui.LockScreenProPillView

import app.callback.ResultCallback
import app.locale2.AppLocales

internal object ProBannerHelper {

    fun apply(root: View) {
        // Applies the app locales to the root's context before the pill is made visible.
        AppLocales.applyAppLocales(root.getContext())
        val proPill = root.findViewById<LockScreenProPillView>(R.id.llah_pro_pill)
        if (proPill != null) {
            proPill.visibility = View.VISIBLE
        }
    }

    fun applyBottomBanner(
        root: View,
        onCampaignClick: ResultCallback,
    ) {
    }

    fun stop(root: View?) {
    }

    /**
     * Sets the bottom margin (px) of the pro banner when it differs from the current one.
     */
    fun setBannerBottomMargin(root: View?, bottomMarginPx: Int) {
        if (root == null) return
        val bannerLayout = root.findViewById<View>(R.id.dls_ll_pro_banner) ?: return
        val lp = bannerLayout.layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return
        // Returning early when the margin is unchanged avoids reassigning layoutParams, which
        // would request another layout.
        if (lp.bottomMargin == bottomMarginPx) return
        lp.bottomMargin = bottomMarginPx
        bannerLayout.layoutParams = lp
    }
}
