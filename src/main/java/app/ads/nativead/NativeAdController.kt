/*
 * Holds the app-wide native ad loader and exposes its progress as an observable AdState. loadAd
 * replaces any previous loader and maps its load and click callbacks to the Loaded and Click
 * states. show places a loaded ad view into a container, or sets Close when there is no loader or
 * no ad. init only resets the state to Loading.
 */
package app.ads.nativead

import android.view.ViewGroup
import ad.mediation.AdServiceType
import ad.mediation.AdState
import app.base.activity.BaseActivity2
import app.util.state.StateHolder

object NativeAdController {
    var currentNativeAdLoader: NativeAdLoader? = null
    /**
     * Starts as Dummy until init or a loader callback sets it.
     */
    private val adState: StateHolder<AdState> = StateHolder(AdState.Dummy)
    val adStateEnum: StateHolder<AdState>
        get() = adState


    fun init() {
        adState.value = AdState.Loading

    }


    fun loadAd(appbaseActivity: BaseActivity2) {
        // The old native ad and its view are released before a replacement starts loading.
        currentNativeAdLoader?.destroyAd()
        currentNativeAdLoader = null
        // the new loader is published only after loadAds() has run
        currentNativeAdLoader = NativeAdLoader(appbaseActivity, object : NativeAdCallback {
            override fun onLoadFinish(adEnum: AdServiceType) {
                adState.value = AdState.Loaded

            }

            override fun onAdView(adEnum: AdServiceType) {
                adState.value = AdState.Show
            }

            override fun onAdClick(adEnum: AdServiceType) {
                adState.value = AdState.Click

            }
        }).apply { loadAds() }
    }

    fun show(viewGroup: ViewGroup) {
        if (currentNativeAdLoader != null) {
            if (currentNativeAdLoader!!.hasAd()) {

                viewGroup.removeAllViews()
                val viewCount = viewGroup.childCount

                for (i in 0 until viewCount) {

                    viewGroup.removeViewAt(i)
                }
                // The ad view is detached from any previous parent before it is added. Any error
                // is only printed and adState is left as it was.
                try {
                    // getAdView also advances the shared rotation counter, so the next loadAd uses
                    // the next ad group.
                    val adView = currentNativeAdLoader!!.getAdView()
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    viewGroup.addView(adView)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

            } else {
                // No ad was filled, for example after every option failed or for members, so the
                // caller is told to close the slot.
                adState.value = AdState.Close
            }
        } else {
            adState.value = AdState.Close
        }
    }


}
