/*
 * Handles the interstitial ad callbacks for the blood pressure measure screen by writing into that
 * activity's shared ad state: pendingInterstitialAd, interstitialAdShowing, adLoadingDialog,
 * pendingRunnable and adTimeoutRunnable on its handler. A successful load stores the ad and calls
 * onInterstitialReady. A load or show failure cancels the timeout, closes the dialog and runs any
 * deferred action. Closing the ad runs the deferred action and resumes measurement. Every path
 * except a successful load clears both the pending runnable and the stored ad.
 */
package com.syvinor.applock.feature.bloodpressure

import ad.helper.openbidding.interstitial.BidmadInterstitialAd

import androidbase.analytics.EventNames

import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource

import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger

/**
 * "혈압"의 인터스티셜 전면 광고 리스너.
 */
class BloodPressureInterstitialListener(
    private val activity: BloodPressureMeasureActivity,
    private val ad: BidmadInterstitialAd
) : InterstitialListener() {
    override fun onLoadAd(info: BMAdInfo) {
        with(activity) {
            AdDisplayHelper.showBidmad(
                this,
                "interstitial_blood_pressure",
                AdZoneResolver.interstitialBloodPressure(this),
                info,
                AdDeliverySource.LIVE
            )
            pendingInterstitialAd = ad
            interstitialAdShowing = true
            // onInterstitialReady is called only while the loading dialog still exists and the
            // activity is not finishing; otherwise the ad just stays in pendingInterstitialAd.
            if (adLoadingDialog != null && !isFinishing) onInterstitialReady()
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        with(activity) {
            AdDisplayHelper.showBidmadFail(
                this,
                "interstitial_blood_pressure",
                AdZoneResolver.interstitialBloodPressure(this),
                error
            )
            interstitialAdShowing = false
            handler.removeCallbacks(adTimeoutRunnable)
            adLoadingDialog?.dismiss()
            adLoadingDialog = null
            // The deferred action is skipped if the activity is finishing, but it is cleared
            // either way, so a later callback finds null and cannot run it again.
            pendingRunnable?.let { if (!isFinishing) runAfterAd(it) }
            pendingRunnable = null
            pendingInterstitialAd = null
        }
    }

    override fun onShowAd(info: BMAdInfo) {
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_bp_ad_shown.name), true)
    }

    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        with(activity) {
            interstitialAdShowing = false
            handler.removeCallbacks(adTimeoutRunnable)
            adLoadingDialog?.dismiss()
            adLoadingDialog = null
            pendingRunnable?.let { if (!isFinishing) runAfterAd(it) }
            pendingRunnable = null
            pendingInterstitialAd = null
        }
    }

    override fun onClickAd(info: BMAdInfo) {
    }

    override fun onCloseAd(info: BMAdInfo) {
        with(activity) {
            interstitialAdShowing = false
            pendingRunnable?.let { if (!isFinishing) runAfterAd(it) }
            pendingRunnable = null
            pendingInterstitialAd = null
            // Measurement restarts only when the activity is neither finishing nor destroyed.
            if (!isFinishing && !isDestroyed) resumeMeasurement()
        }
    }
}
