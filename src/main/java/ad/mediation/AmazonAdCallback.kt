/*
 * Turns a successful Amazon bid into an AdMob load that carries the bid's rendering bundle for the
 * APS custom banner event. A failed bid, a failed AdMob load, or an OutOfMemoryError or
 * NullPointerException from loadAd each destroy the mediation ad and call loadNextAd on the shared
 * AdRectLoader. Clicks and leaving the app are reported as AdMobMediationAmazon clicks.
 */
package ad.mediation

import com.syvinor.applock.ad.AdEnum
import android.util.Log
import com.amazon.admob_adapter.APSAdMobCustomBannerEvent
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

internal class AmazonAdCallback(private val mediation: AdRectLoader) : DTBAdCallback {
    override fun onFailure(adError: AdError) {
        Log.e(AdRectLoader.TAG, "AdMobMediation Failed to load the ad message [" + adError.message + "] code [" + adError.code + "]")
        mediation.destroyAdMobMediation()
        mediation.loadNextAd()
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        // A new AdView is built for every successful bid, using the loader's context and its
        // mediation ad unit id.
        val adView = AdView(mediation.context)
        adView.adUnitId = mediation.adUnitIdAdMobMediation
        // MEDIUM_RECTANGLE is the standard 300 by 250 dp banner size.
        adView.adSize = AdSize.MEDIUM_RECTANGLE
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                mediation.adClick(AdEnum.AdMobMediationAmazon)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                mediation.destroyAdMobMediation()
                mediation.loadNextAd()
            }

            override fun onAdLeftApplication() {
                super.onAdLeftApplication()
                mediation.adClick(AdEnum.AdMobMediationAmazon)
            }

            override fun onAdLoaded() {
                // Uses the stored view, which is assigned before the load starts.
                mediation.adParent = mediation.adViewAdMobNetwork
                mediation.finishLoad(AdEnum.AdMobMediationAmazon)
            }
        }

        // store ad
        mediation.adViewAdMobNetwork = adView
        // If loadAd throws either caught error, the stack trace is printed and the same
        // destroy-then-loadNextAd path as a load failure runs.
        try {
            adView.loadAd(
                    AdRequest.Builder()
                            .addCustomEventExtrasBundle(APSAdMobCustomBannerEvent::class.java, dtbAdResponse.renderingBundle)
                            .build()
            )
        } catch (error: OutOfMemoryError) {
            error.printStackTrace()

            mediation.destroyAdMobMediation()
            // load next ad
            mediation.loadNextAd()
        } catch (e: NullPointerException) {
            e.printStackTrace()

            mediation.destroyAdMobMediation()
            // load next ad
            mediation.loadNextAd()
        }
    }
}
