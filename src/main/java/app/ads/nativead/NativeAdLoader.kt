/*
 * Runs a waterfall of native ad options for one load. loadAds picks one of three ad groups by a
 * rotating counter and builds an ordered option list from a Realm-backed cache or a built-in
 * default; loadNextAd then tries the options head first. Only AdMob options issue a request, and
 * its listeners either store the filled view (AdLoadedListener) or call loadNextAd again on
 * failure (AdEventListener). When the list runs out, loadNextAd reports onLoadFinish with Dummy.
 * The per-group caches and their fetch times live in the companion, so all loaders in the process
 * share them.
 */
package app.ads.nativead

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.syvinor.applock.R
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.ad.AdOptionRealm
import ad.mediation.AdServiceType
import ad.mediation.AdType
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.preferences.AppPreferences2
import app.permission.BuildMode
import io.realm.Realm
import io.realm.Sort

class NativeAdLoader(appbaseActivityOrContext: Context, adNativeListener: NativeAdCallback) {
    val appContext: Context
    val adListener: NativeAdCallback


    /**
     * Ordered options still to try; the head is the attempt in progress, and loadNextAd removes it
     * before it moves on.
     */
    val adOptions: MutableList<AdOptionRealm> = mutableListOf()


    /**
     * Filled ad view; it is set only after a successful AdMob load and is cleared by destroyAd.
     */
    var adParent: ViewGroup? = null
    /**
     * Service that last finished loading; Dummy means there is no ad to show.
     */
    var currentAdEnum = AdServiceType.Dummy

    val inflater: LayoutInflater
    /**
     * Chosen in loadAds and read by loadNextAd when it builds the AdMob request.
     */
    var adUnitId: String = ""

    var adViewAdMob: UnifiedNativeAd? = null

    init {
        adListener = adNativeListener
        appContext = appbaseActivityOrContext

        this.inflater = appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        AppPreferences2.instance.getDevice_widthPixel(appContext)


        Glide.with(appContext)
    }

    fun setDeviceWidthPixel(deviceWidthPixel: Int) {
    }

    /**
     * Records the result before notifying, so a callback that queries the loader sees the new
     * value.
     */
    protected fun finishLoad(adEnum: AdServiceType) {
        currentAdEnum = adEnum
        adListener.onLoadFinish(adEnum)
    }


    fun onResume() {
    }

    fun onPause() {
    }

    fun onStop() {
    }


    fun onStart() {
    }


    /**
     * Advances the waterfall by dropping the head option and starting the new head. Example with
     * the default list [Dummy, AdMob, FacebookEcpm, FacebookFillRate]: the first call drops Dummy
     * and requests AdMob. If AdMob fails, AdEventListener calls again and AdMob is dropped. Any
     * head that does not map to AdMob is then skipped by recursion until the list is empty and
     * Dummy is reported.
     */
    fun loadNextAd() {
        //dummy
        if (adOptions.size > 0) adOptions.removeAt(0)
        // An empty list, including one cleared for members, ends the load with Dummy.
        if (1 > adOptions.size) {
            finishLoad(AdServiceType.Dummy)
            return
        }

        var adRealm = adOptions.get(0)
        var now = System.currentTimeMillis() / 1000

        // The previous ad and view are released before each attempt, so the loader holds no older
        // ad while a request is pending.
        destroyAd()

        // The option's AdEnum number is mapped to an AdServiceType; only AdMob is requested here.
        when (AdServiceType.adServiceSparseArray.get(adRealm.getAdEnum().NO)) {
            AdServiceType.AdMob -> {

                // Development builds initialise the SDK with the development app ID, and other
                // builds use the release one.
                if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                    MobileAds.initialize(appContext, "ca-app-pub-3940256099942544~3347511713")
                    //  ADMOD 테스트 App ID ca-app-pub-3940256099942544~3347511713
                } else {
                    MobileAds.initialize(appContext, "YOUR_ADMOB_APP_ID")
                }

                var adLoaderBuilder = AdLoader.Builder(appContext, adUnitId)
                // On success, AdLoadedListener stores the view and reports onLoadFinish.
                adLoaderBuilder?.forUnifiedNativeAd(AdLoadedListener(this@NativeAdLoader))

                var videoOptions = VideoOptions.Builder().setStartMuted(true).build()
                // Inside this branch this local adOptions shadows the option list field.
                var adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                adLoaderBuilder?.withNativeAdOptions(adOptions)

                // AdEventListener reports clicks and, on failure, calls loadNextAd for the next
                // option.
                var adLoader: AdLoader = adLoaderBuilder?.withAdListener(AdEventListener(this))!!.build()


                var adRequest = AdRequest.Builder().build()
                adLoader.loadAd(adRequest)


            }

            else -> {
                // Recursion depth grows with the number of consecutive options that are not AdMob.
                loadNextAd()
            }
        }
    }

    /**
     * Does nothing for fields that are already null, so it can run before any ad has loaded.
     */
    fun destroyAd() {
        adViewAdMob?.destroy()
        adViewAdMob = null

        adParent?.removeAllViews()
        adParent = null
    }

    fun getAdNativeListener(): NativeAdCallback {
        return adListener
    }

    fun getAppbaseActivityOrContext(): Context {
        return appContext
    }

    /**
     * Precondition: hasAd() is true, or adParent!! throws. Each call advances adBannerNativeOrder,
     * so the next loadAds rotates to the next group.
     */
    fun getAdView(): ViewGroup {
        AppPreferences.adBannerNativeOrder++
        return adParent!!

    }

    /**
     * True only when a non-Dummy service has finished and its view is still held.
     */
    fun hasAd(): Boolean {
        if (AdServiceType.Dummy != currentAdEnum && adParent != null) {
            return true
        }
        return false
    }

    /**
     * Builds the option list and starts the waterfall. Group choice example: adBannerNativeOrder 4
     * gives 4 % 3 = 1, so the second ad unit ID and the BANNER_NATIVE_2 cache are used.
     */
    fun loadAds() {

        var now = System.currentTimeMillis() / 1000
        if (AppPreferences.adBannerNativeOrder % 3 == 0) adUnitId = "YOUR_BANNER_NATIVE_1_AD_UNIT_ID"
        else if (AppPreferences.adBannerNativeOrder % 3 == 1) adUnitId = "YOUR_BANNER_NATIVE_2_AD_UNIT_ID"
        else adUnitId = "YOUR_BANNER_NATIVE_3_AD_UNIT_ID"

        // Development builds use the test unit ID whatever group was picked.
        if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
            adUnitId = "ca-app-pub-3940256099942544/2247696110"
        }

        adOptions.clear()

        if (AppPreferences.adBannerNativeOrder % 3 == 0) {
            var list = cachedAdsGroup1
            // The cache is refetched when it holds fewer than three entries or was fetched more
            // than 1800 seconds ago. A group with one row therefore refetches on every call,
            // because that row plus the Dummy is only two entries.
            if (list.size < 3 || lastFetchTimeGroup1 < now - 1800) {
                list.clear()
                lastFetchTimeGroup1 = now
                // The query takes this group's rows, excluding sts 99, sorted by vorder;
                // copyFromRealm gives unmanaged copies that stay usable after use closes the
                // Realm.
                Realm.getDefaultInstance().use { realm ->
                    var results = realm.where(AdOptionRealm::class.java)
                            .equalTo("ad_type", AdType.BANNER_NATIVE_1.NO)
                            .notEqualTo("sts", 99).sort("vorder", Sort.ASCENDING).findAll()
                    // An empty group advances the counter, so the next load tries another group.
                    if (results.size > 0) {
                        var newlist: MutableList<AdOptionRealm> = realm.copyFromRealm(results)
                        list.addAll(newlist)
                    } else AppPreferences.adBannerNativeOrder++

                }
                var dummy: AdOptionRealm = AdOptionRealm().setAdEnum(AdEnum.Dummy)
                // The leading Dummy is the entry loadNextAd drops on its first call, so the first
                // real option is the first one tried.
                list.add(0, dummy)
            }
            adOptions.addAll(list)

        } else if (AppPreferences.adBannerNativeOrder % 3 == 1) {
            // Same refresh rule as group 1, applied to BANNER_NATIVE_2.
            var list = cachedAdsGroup2
            if (list.size < 3 || lastFetchTimeGroup2 < now - 1800) {
                list.clear()
                lastFetchTimeGroup2 = now
                Realm.getDefaultInstance().use { realm ->
                    var results = realm.where(AdOptionRealm::class.java)
                            .equalTo("ad_type", AdType.BANNER_NATIVE_2.NO)
                            .notEqualTo("sts", 99).sort("vorder", Sort.ASCENDING).findAll()
                    if (results.size > 0) {
                        var newlist: MutableList<AdOptionRealm> = realm.copyFromRealm(results)
                        list.addAll(newlist)
                    } else AppPreferences.adBannerNativeOrder++
                }
                var dummy: AdOptionRealm = AdOptionRealm().setAdEnum(AdEnum.Dummy)
                list.add(0, dummy)
            }
            adOptions.addAll(list)
        } else {
            // Same refresh rule again, applied to BANNER_NATIVE_3.
            var list = cachedAdsGroup3
            if (list.size < 3 || lastFetchTimeGroup3 < now - 1800) {
                list.clear()
                lastFetchTimeGroup3 = now
                Realm.getDefaultInstance().use { realm ->
                    var results = realm.where(AdOptionRealm::class.java)
                            .equalTo("ad_type", AdType.BANNER_NATIVE_3.NO)
                            .notEqualTo("sts", 99).sort("vorder", Sort.ASCENDING).findAll()
                    if (results.size > 0) {
                        var newlist: MutableList<AdOptionRealm> = realm.copyFromRealm(results)
                        list.addAll(newlist)
                    } else AppPreferences.adBannerNativeOrder++
                }
                var dummy: AdOptionRealm = AdOptionRealm().setAdEnum(AdEnum.Dummy)
                list.add(0, dummy)
            }
            adOptions.addAll(list)

        }


        //기본 연동값
        if (adOptions.size < 3) {
            // Fewer than three options (a Dummy plus fewer than two ads) falls back to a fixed
            // default list, which is also led by a Dummy.
            adOptions.clear()
            var list = mutableListOf<AdOptionRealm>()
            var dummy = AdOptionRealm().setAdEnum(AdEnum.Dummy)
            list.add(dummy)
            var admob = AdOptionRealm().setAdEnum(AdEnum.AdMob)
            list.add(admob)
            var fbEcpm = AdOptionRealm().setAdEnum(AdEnum.FacebookEcpm)
            list.add(fbEcpm)
            var fbFillRate = AdOptionRealm().setAdEnum(AdEnum.FacebookFillRate)
            list.add(fbFillRate)

            adOptions.addAll(list)


        }

        //멤버가 이면 광고 제거
        if (AppPreferences.memberShipStatus) {
            // Members get an empty list, so loadNextAd reports Dummy at once.
            adOptions.clear()
        }





        // A loader that already finished with a service reports it again instead of reloading; a
        // fresh loader starts at Dummy and begins the waterfall.
        if (this.currentAdEnum != AdServiceType.Dummy)
            this.finishLoad(this.currentAdEnum)
        else loadNextAd()


    }


    companion object {
        val TAG: String = NativeAdLoader::class.java.simpleName

        /**
         * Epoch seconds of each group's last Realm fetch; the initial 0 forces a fetch on first
         * use.
         */
        var lastFetchTimeGroup1 = 0L
        var lastFetchTimeGroup2 = 0L
        var lastFetchTimeGroup3 = 0L

        /**
         * Per-group option caches shared by all loaders. loadAds copies their entries into
         * adOptions, so the removals in loadNextAd leave the caches intact.
         */
        val cachedAdsGroup1: MutableList<AdOptionRealm> = mutableListOf()
        val cachedAdsGroup2: MutableList<AdOptionRealm> = mutableListOf()
        val cachedAdsGroup3: MutableList<AdOptionRealm> = mutableListOf()


        /**
         * Binds the ad's assets to the views of the big native layout, which must contain the
         * ad_media, ad_title, ad_body, ad_call_to_action and ad_icon IDs with the view types cast
         * below.
         */
        fun populateUnifiedNativeAdView(adLoader: NativeAdLoader, nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
            adView.setMediaView(adView.findViewById(R.id.ad_media) as MediaView)
            adView.setHeadlineView(adView.findViewById(R.id.ad_title))
            adView.setBodyView(adView.findViewById(R.id.ad_body))
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
            adView.setIconView(adView.findViewById(R.id.ad_icon))

            (adView.headlineView as TextView).setText(nativeAd.getHeadline())
            if (nativeAd.getBody() == null) {
                // A missing body or call to action is hidden with INVISIBLE and keeps its space,
                // while a missing icon uses GONE and collapses.
                adView.bodyView.visibility = View.INVISIBLE
            } else {
                adView.bodyView.visibility = View.VISIBLE
                (adView.bodyView as TextView).setText(nativeAd.getBody())
            }

            if (nativeAd.getCallToAction() == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as Button).setText(nativeAd.getCallToAction())
            }

            if (nativeAd.getIcon() == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(nativeAd.getIcon().getDrawable())
                adView.iconView.visibility = View.VISIBLE
            }

            // Registers the ad with the view after all its assets are bound.
            adView.setNativeAd(nativeAd)

        }
    }
}
