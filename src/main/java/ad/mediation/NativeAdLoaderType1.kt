/*
 * Receives a loaded unified native ad, inflates the type 1 overlay layout, fills it through
 * populateUnifiedNativeAdView, and sets it as adParent before calling finishLoad. Failures and
 * clicks for this ad go to NativeAdListener1.
 */
package ad.mediation

import com.syvinor.applock.ad.AdEnum
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.syvinor.applock.R

internal class NativeAdLoaderType1(private val mediation: AdRectLoader) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
        // The previous type 1 native ad is released before adMobNative1Ad is replaced.
        mediation.destroyAdMobNative1()
        mediation.adMobNative1Ad = unifiedNativeAd
        val adView = mediation.layoutInflater.inflate(R.layout.ad_banner_overlay_admob_type_1, null) as UnifiedNativeAdView
        mediation.populateUnifiedNativeAdView(unifiedNativeAd, adView)
        mediation.adParent = adView
        mediation.finishLoad(AdEnum.AdMobNative_1)
    }
}
