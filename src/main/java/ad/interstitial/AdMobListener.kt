package ad.interstitial

import android.util.Log
import com.google.android.gms.ads.AdListener
import ad.mediation.AdServiceType

class AdMobListener(val loader: InterstitialAdLoader) : AdListener() {

    override fun onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        loader.loadFinish(AdServiceType.AdMob)
    }

    /**
     * A failed load moves on to the next service in the queue.
     */
    override fun onAdFailedToLoad(errorCode: Int) {
        // Code to be executed when an ad request fails.
        loader.destroyAd()
        loader.tryNextAd()
    }


    /**
     * closeAd's guard keeps this from reporting a second close for the same show.
     */
    override fun onAdClosed() {

        Log.e(InterstitialAdLoader.TAG, "AdMob onAdClosed")
        loader.destroyAd()
        loader.closeAd(AdServiceType.AdMob)
    }
}
