/*
 * Forwards AdMob large banner events to the shared AdRectLoader. A click or leaving the app
 * reports an AdMobLargeBanner click. A failed load destroys the large banner view and calls
 * loadNextAd. A successful load sets adParent to adViewAdMobLargeBanner before calling finishLoad.
 */
package ad.mediation

import com.syvinor.applock.ad.AdEnum
import com.google.android.gms.ads.AdListener

internal class AdMobLargeBannerListener(private val mediation: AdRectLoader) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        mediation.adClick(AdEnum.AdMobLargeBanner)
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        mediation.destroyAdMobLargeBanner()
        mediation.loadNextAd()
    }

    override fun onAdLeftApplication() {
        super.onAdLeftApplication()
        mediation.adClick(AdEnum.AdMobLargeBanner)
    }

    override fun onAdLoaded() {
        mediation.adParent = mediation.adViewAdMobLargeBanner
        mediation.finishLoad(AdEnum.AdMobLargeBanner)
    }
}
