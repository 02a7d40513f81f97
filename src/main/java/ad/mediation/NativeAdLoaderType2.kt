/*
 * Receives a loaded unified native ad, inflates the type 2 overlay layout, fills it through
 * populateUnifiedNativeAdView, and sets it as adParent before calling finishLoad. Failures and
 * clicks for this ad go to NativeAdListener2.
 */
package ad.mediation

import com.syvinor.applock.ad.AdEnum
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.syvinor.applock.R

internal class NativeAdLoaderType2(private val mediation: AdRectLoader) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
        // The previous type 2 native ad is released before adMobNative2Ad is replaced.
        mediation.destroyAdMobNative2()
        mediation.adMobNative2Ad = unifiedNativeAd
        val adView = mediation.layoutInflater.inflate(R.layout.ad_banner_overlay_admob_type_2, null) as UnifiedNativeAdView
        mediation.populateUnifiedNativeAdView(unifiedNativeAd, adView)
        mediation.adParent = adView
        mediation.finishLoad(AdEnum.AdMobNative_2)
    }
}
