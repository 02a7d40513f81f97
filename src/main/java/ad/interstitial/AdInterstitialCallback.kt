/*
 * Reports interstitial load, close, click and view events, each tagged with the ad network that
 * produced it.
 */
package ad.interstitial

import ad.mediation.AdServiceType

interface AdInterstitialCallback{
    fun onLoadFinish(adEnum: AdServiceType)
    fun onAdClose(adEnum: AdServiceType)
    fun onAdClick(adEnum: AdServiceType)
    fun onAdView(adEnum: AdServiceType)

}
