/*
 * Forwards standard AdMob banner events to the shared AdRectLoader. A click or leaving the app
 * reports an AdMob click. A failed load destroys the view and calls loadNextAd. A successful load
 * sets adParent to adViewAdMob, then calls finishLoad.
 */
package ad.mediation

import com.syvinor.applock.ad.AdEnum
import com.google.android.gms.ads.AdListener

internal class AdMobListener(private val mediation: AdRectLoader) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        mediation.adClick(AdEnum.AdMob)
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        mediation.destroyAdMob()
        mediation.loadNextAd()
    }

    override fun onAdLeftApplication() {
        super.onAdLeftApplication()
        mediation.adClick(AdEnum.AdMob)
    }

    override fun onAdLoaded() {
        mediation.adParent = mediation.adViewAdMob
        mediation.finishLoad(AdEnum.AdMob)
    }
}
