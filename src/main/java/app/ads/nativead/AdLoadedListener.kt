/*
 * Receives a loaded AdMob native ad and fills the big native layout through
 * NativeAdLoader.populateUnifiedNativeAdView. It stores the ad and the filled view on the loader,
 * so hasAd() turns true before onLoadFinish is reported.
 */
package app.ads.nativead

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.syvinor.applock.R
import ad.mediation.AdServiceType

class AdLoadedListener(val loader: NativeAdLoader)
    : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
        loader.adViewAdMob = unifiedNativeAd
        // Inflated with no parent; NativeAdController.show attaches it to a container later.
        var nativeView = loader.inflater.inflate(R.layout.ad_native_big_admob, null) as UnifiedNativeAdView
        NativeAdLoader.populateUnifiedNativeAdView(loader, unifiedNativeAd, nativeView)

        loader.adParent = nativeView
        loader.currentAdEnum = AdServiceType.AdMob
        loader.getAdNativeListener().onLoadFinish(AdServiceType.AdMob)


    }
}
