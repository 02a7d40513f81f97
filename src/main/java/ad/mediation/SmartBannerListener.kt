/*
 * Forwards AdMob smart banner events to the shared AdRectLoader. A click or leaving the app
 * reports an AdMobSmart click. A failed load destroys the smart view and calls loadNextAd. A
 * successful load sets adParent to adViewAdMobSmart, then calls finishLoad.
 */
package ad.mediation

import com.syvinor.applock.ad.AdEnum
import com.google.android.gms.ads.AdListener

internal class SmartBannerListener(private val mediation: AdRectLoader) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        mediation.adClick(AdEnum.AdMobSmart)
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        mediation.destroyAdMobSmart()
        mediation.loadNextAd()
    }

    override fun onAdLeftApplication() {
        super.onAdLeftApplication()
        mediation.adClick(AdEnum.AdMobSmart)
    }

    override fun onAdLoaded() {
        mediation.adParent = mediation.adViewAdMobSmart
        mediation.finishLoad(AdEnum.AdMobSmart)
    }
}
