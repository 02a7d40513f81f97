/*
 * Reports clicks and failures for the first native ad type; loading is handled by
 * NativeAdLoaderType1. A failure destroys the native ad and calls loadNextAd.
 */
package ad.mediation

import com.syvinor.applock.ad.AdEnum
import com.google.android.gms.ads.AdListener

internal class NativeAdListener1(private val mediation: AdRectLoader) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        mediation.adClick(AdEnum.AdMobNative_1)
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
        mediation.destroyAdMobNative1()
        mediation.loadNextAd()
    }
}
