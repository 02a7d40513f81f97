/*
 * Relays AdMob SDK events for one NativeAdLoader. A click marks AdMob as the current source and is
 * reported to the loader's callback, and a failed load moves on to the next option.
 */
package app.ads.nativead

import com.google.android.gms.ads.AdListener
import ad.mediation.AdServiceType

class AdEventListener(val loader: NativeAdLoader) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        loader.currentAdEnum = AdServiceType.AdMob
        loader.getAdNativeListener().onAdClick(AdServiceType.AdMob)
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
        loader.loadNextAd()
    }
}
