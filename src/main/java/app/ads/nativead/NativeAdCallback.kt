/*
 * Events a native ad loader reports, each tagged with the ad service involved.
 */
package app.ads.nativead

import ad.mediation.AdServiceType

interface NativeAdCallback {
    public fun onLoadFinish(adEnum: AdServiceType)
    public fun onAdView(adEnum: AdServiceType)
    public fun onAdClick(adEnum: AdServiceType)
}
