/*
 * Handles the interstitial SDK's callbacks by updating shared fields on the activity:
 * interstitialAd, adRequested and settingsFlowPending. A successful load stores the ad, and the ad
 * is shown only if a show was requested and the activity is resumed with no viewer launch in
 * progress. The load-fail, show-fail and close paths all clear adRequested and the stored ad, then
 * call finishPendingToolAd. A close also starts loading the next ad while the activity is still
 * alive.
 */
package com.syvinor.applock.feature.docviewer.browser

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import androidx.lifecycle.Lifecycle
import androidbase.analytics.EventNames
import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource

/** AdOP interstitial listener for the document viewer. */
internal class BrowserInterstitialListener(
    private val activity: DocumentBrowserActivity,
    private val ad: BidmadInterstitialAd,
) : InterstitialListener() {
    override fun onLoadAd(info: BMAdInfo) {
        // The ad is stored first, so later checks of interstitialAd see it even when it is not
        // shown right away.
        activity.interstitialAd = ad
        AdDisplayHelper.showBidmad(
            activity,
            "interstitial_doc_viewer",
            AdZoneResolver.interstitialDocViewer(activity),
            info,
            AdDeliverySource.LIVE,
        )
        // A request is consumed only once: the flag is cleared before deciding, so a later load
        // won't show again by itself. If a viewer is launching or the activity is not resumed, the
        // notice is dismissed and the loaded ad stays stored.
        if (activity.adRequested) {
            activity.adRequested = false
            if (!activity.viewerLaunching && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                activity.scheduleAdShow()
            } else {
                activity.dismissAdNotice()
            }
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        AdDisplayHelper.showBidmadFail(
            activity,
            "interstitial_doc_viewer",
            AdZoneResolver.interstitialDocViewer(activity),
            error,
        )
        // Clearing both fields lets the loader in DocumentBrowserDeferred, which requires
        // interstitialAd to be null, try again.
        activity.adRequested = false
        activity.interstitialAd = null
        activity.finishPendingToolAd()
    }

    override fun onShowAd(info: BMAdInfo) {
        // settingsFlowPending stays true while the ad is on screen. It is cleared again in
        // onShowFailAd and onCloseAd.
        activity.settingsFlowPending = true
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_docviewer_ad_shown.name), true)
    }

    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        activity.settingsFlowPending = false
        activity.adRequested = false
        activity.interstitialAd = null
        activity.finishPendingToolAd()
    }

    override fun onClickAd(info: BMAdInfo) {
    }

    override fun onCloseAd(info: BMAdInfo) {
        activity.settingsFlowPending = false
        activity.adRequested = false
        activity.interstitialAd = null
        // The next ad is loaded only while the activity is alive; the flag and the stored ad were
        // already cleared above.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.loadInterstitialAd()
        }
        activity.finishPendingToolAd()
    }
}
