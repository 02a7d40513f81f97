/*
 * Forwards AdMob adaptive banner events to the shared AdRectLoader. A click or leaving the app
 * reports an AdMobAdaptive click. A failed load destroys the adaptive view and calls loadNextAd. A
 * successful load sets adParent to adViewAdMobAdaptive before calling finishLoad.
 */
package ad.mediation

import com.syvinor.applock.ad.AdEnum
import com.google.android.gms.ads.AdListener

internal class AdMobAdaptiveListener(private val mediation: AdRectLoader) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        mediation.adClick(AdEnum.AdMobAdaptive)
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        mediation.destroyAdMobAdaptive()
        mediation.loadNextAd()
    }

    override fun onAdLeftApplication() {
        super.onAdLeftApplication()
        mediation.adClick(AdEnum.AdMobAdaptive)
    }

    override fun onAdLoaded() {
        mediation.adParent = mediation.adViewAdMobAdaptive
        mediation.finishLoad(AdEnum.AdMobAdaptive)
    }
}
