/*
 * Keeps one InterstitialAdLoader at a time and turns its callbacks into a shared AdState. loadAd
 * replaces any previous loader, so each load starts with no ready ad. show plays the ad only when
 * hasAd is true and otherwise reports Close at once.
 */
package ad.interstitial

import ad.mediation.AdServiceType
import ad.mediation.AdState
import app.base.activity.BaseActivity2
import app.util.state.StateHolder

object InterstitialAdManager{


    var currentLoader: InterstitialAdLoader? = null

    private val adState: StateHolder<AdState> = StateHolder(AdState.Dummy)

    fun init(){
        adState.value = AdState.Loading
    }

    /**
     * Same holder as adState, exposed to callers.
     */
    val adStateEnum = adState

    fun loadAd(appbaseActivity: BaseActivity2){
        if(currentLoader != null){
            currentLoader?.destroyAd()
            currentLoader = null
        }

        // The loader is built before it is stored, so callbacks fired inside loadAds reach adState
        // through AdStateCallback.
        val loader = InterstitialAdLoader(appbaseActivity, AdStateCallback())
        loader.loadAds()
        currentLoader = loader

    }


    fun show(){
        if(currentLoader != null){
            if(true == currentLoader?.hasAd()) {
                currentLoader?.showAd()
            }else{
                adState.value = AdState.Close
            }
        }else{
            adState.value = AdState.Close
        }

    }



    class AdStateCallback: AdInterstitialCallback{
        override fun onLoadFinish(adEnum: AdServiceType) {
            adState.value = AdState.Loaded
        }

        override fun onAdClose(adEnum: AdServiceType) {
            adState.value = AdState.Close
        }

        override fun onAdClick(adEnum: AdServiceType) {
            adState.value = AdState.Click
        }

        override fun onAdView(adEnum: AdServiceType) {
            adState.value = AdState.Show
        }
    }

}
