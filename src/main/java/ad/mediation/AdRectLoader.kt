/*
 * Loads one rectangular ad slot by working through a queue of ad sources until one succeeds or the
 * queue runs out. loadAds throttles calls, picks unit IDs from the AdType ordinal, builds the
 * queue from stored Realm rows, the default order or a single house-ad entry, and then starts
 * loadNextAd. Each loadNextAd call first clears every ad this loader holds, then starts one source
 * and hands its listener this loader. finishLoad reports the result through the load listener, and
 * hasAd and getAdView expose the view that was kept.
 */
package ad.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.syvinor.applock.R
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.ad.AdOptionRealm
import ads.rect.callback.AdClickListener
import ads.rect.callback.AdRectLoadListener
import ads.rect.callback.AdRectManager
import app.permission.BuildMode
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.util.device.SystemUtils
import com.syvinor.applock.appbase.application.App
import io.realm.Realm
import io.realm.Sort

class AdRectLoader {
    /**
     * The application context is used rather than an Activity, so the ad views and intents here
     * never keep an Activity alive. With no primary constructor, this initializer runs before
     * either constructor body, so both bodies can already use it.
     */
    internal val context: Context = App.instance.applicationContext
    internal val layoutInflater: LayoutInflater
    /**
     * Only the three-argument constructor sets this, so calling loadAds on a loader built with the
     * no-argument constructor throws UninitializedPropertyAccessException.
     */
    private lateinit var adTypeEnum: AdType
    /**
     * Source of the ad now being held; Dummy means no ad is held, and hasAd relies on that.
     */
    private var currentAdEnum = AdEnum.Dummy
    private var loadListener: AdRectLoadListener? = null
    private var adRectClickListener: AdClickListener? = null
    /**
     * Container for the finished ad. destroyAd empties it and sets it to null, and loadNextAd
     * calls destroyAd before every attempt.
     */
    internal var adParent: ViewGroup? = null

    // admob
    internal var adViewAdMob: AdView? = null
    /**
     * destroyAd does not destroy this view; only destroyAdMobMediation does.
     */
    internal var adViewAdMobNetwork: AdView? = null // for mediation
    internal var adMobNative1Ad: UnifiedNativeAd? = null
    internal var adMobNative2Ad: UnifiedNativeAd? = null
    internal var adViewAdMobAdaptive: AdView? = null
    internal var adViewAdMobSmart: AdView? = null
    internal var adViewAdMobLargeBanner: AdView? = null
    /**
     * These unit IDs stay empty until loadAds assigns them, so loadNextAd must not run before
     * loadAds.
     */
    private var adUnitIdAdMob: String = ""
    internal var adUnitIdAdMobMediation: String = ""
    private var adUnitIdAdMobNative1: String = ""
    private var adUnitIdAdMobNative2: String = ""
    private var adUnitIdAdMobSmart: String = ""
    private var adUnitIdAdMobAdaptive: String = ""
    private var adUnitIdAdMobLargeBanner: String = ""
    /**
     * Chooses the callback in finishLoad: true calls onCacheFinish and false calls onLoadFinish.
     */
    private var isCacheMode = true
    /**
     * Time in whole seconds, not milliseconds, because both writers divide currentTimeMillis by
     * 1000; loadAds compares it against a 20-second window.
     */
    private var lastLoadTime: Long = 0
    /**
     * Queue of sources still to try. Index 0 is the entry now being tried, and loadNextAd drops it
     * before moving on.
     */
    private var adOptions: MutableList<AdOptionRealm> = ArrayList()

    /**
     * Leaves the loader without an AdType or load listener; setAdBannerListener can add the
     * listener later.
     */
    constructor() {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Sets the AdType that loadAds needs and the listener that finishLoad reports to.
     */
    constructor(
        _adTypeEnum: AdType,
        _AdRectLoadListener: AdRectLoadListener,
        _isCacheMode: Boolean
    ) {
        this.loadListener = _AdRectLoadListener
        adTypeEnum = _adTypeEnum
        this.isCacheMode = _isCacheMode
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Raises the stored click count that loadAds compares with maxViewHouseCtr, so enough clicks
     * switch later loads to the house ad alone. It also records the clicked source before
     * notifying the click listener, if one is set.
     */
    internal fun adClick(adEnum: AdEnum) {
        AppPreferences.adCLickCount = AppPreferences.adCLickCount + 1
        currentAdEnum = adEnum
        adRectClickListener?.onAdClick()
    }

    /**
     * Destroys the view first and then drops the reference, so a second call does nothing.
     */
    internal fun destroyAdMobMediation() {
        adViewAdMobNetwork?.destroy()
        adViewAdMobNetwork = null
    }

    /**
     * Preconditions: the layout must hold a TextView at ad_title and ad_body, a Button at
     * ad_call_to_action and an ImageView at ad_icon, or the casts below throw ClassCastException.
     * The headline is set without a null check.
     */
    internal fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_title)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_icon)
        (adView.headlineView as TextView).text = nativeAd.headline
        // A missing body or call to action becomes INVISIBLE, which keeps its space in the layout.
        // A missing icon becomes GONE, which collapses its space.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        // The asset views are all assigned before this call, so the native ad is registered with a
        // view that is already complete.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Like the other destroy helpers, this destroys the object and then clears the field, so
     * calling it twice is a no-op.
     */
    internal fun destroyAdMob() {
        if (adViewAdMob != null) {
            adViewAdMob!!.destroy()
            adViewAdMob = null
        }
    }

    internal fun destroyAdMobAdaptive() {
        if (adViewAdMobAdaptive != null) {
            adViewAdMobAdaptive!!.destroy()
            adViewAdMobAdaptive = null
        }
    }

    internal fun destroyAdMobLargeBanner() {
        if (adViewAdMobLargeBanner != null) {
            adViewAdMobLargeBanner!!.destroy()
            adViewAdMobLargeBanner = null
        }
    }

    internal fun destroyAdMobNative1() {
        if (adMobNative1Ad != null) {
            adMobNative1Ad!!.destroy()
            adMobNative1Ad = null
        }
    }

    internal fun destroyAdMobNative2() {
        if (adMobNative2Ad != null) {
            adMobNative2Ad!!.destroy()
            adMobNative2Ad = null
        }
    }

    internal fun destroyAdMobSmart() {
        if (adViewAdMobSmart != null) {
            adViewAdMobSmart!!.destroy()
            adViewAdMobSmart = null
        }
    }

    /**
     * Releases every ad held except the mediation view, then detaches the shown views and nulls
     * adParent, so hasAd returns false afterwards. currentAdEnum is left unchanged.
     */
    fun destroyAd() {
        destroyAdMob()
        destroyAdMobNative1()
        destroyAdMobNative2()
        destroyAdMobAdaptive()
        destroyAdMobSmart()
        destroyAdMobLargeBanner()
        // removeAllViews detaches the ad children so the container can be dropped without holding
        // them.
        if (adParent != null) {
            adParent!!.removeAllViews()
        }
        adParent = null
    }


    /**
     * Builds a fresh request with no targeting for each load; every AdMob branch in loadNextAd
     * uses it.
     */
    private fun createAdRequest(): AdRequest {
        val builder = AdRequest.Builder()
        return builder.build()
    }

    fun getAdView(): ViewGroup? {
        return adParent
    }

    /**
     * Only the medium-rectangle view is paused and resumed; the adaptive, smart and large-banner
     * views are not.
     */
    fun onPause() {
        adViewAdMob?.pause()
    }

    fun onResume() {
        adViewAdMob?.resume()
    }

    fun onStart() {}

    fun onStop() {}

    /**
     * A new list of twelve entries is built on each read, so callers can change it freely. loadAds
     * uses it when fewer than three rows are stored, and entries are tried from the top.
     */
    val defaultOrder: MutableList<AdOptionRealm>
        get() {
            val list: MutableList<AdOptionRealm> =
                ArrayList()
            list.add(AdOptionRealm().setAdEnum(AdEnum.AdMob))
            list.add(AdOptionRealm().setAdEnum(AdEnum.AdMobMediationAmazon))
            list.add(AdOptionRealm().setAdEnum(AdEnum.FacebookNative))
            list.add(AdOptionRealm().setAdEnum(AdEnum.AdMobNative_1))
            list.add(AdOptionRealm().setAdEnum(AdEnum.FacebookEcpm))
            list.add(AdOptionRealm().setAdEnum(AdEnum.AdMobLargeBanner))
            list.add(AdOptionRealm().setAdEnum(AdEnum.AdMobNative_2))
            list.add(AdOptionRealm().setAdEnum(AdEnum.FacebookNativeLine))
            list.add(AdOptionRealm().setAdEnum(AdEnum.AdMobSmart))
            list.add(AdOptionRealm().setAdEnum(AdEnum.AdMobAdaptive))
            list.add(AdOptionRealm().setAdEnum(AdEnum.FacebookSmart))
            list.add(AdOptionRealm().setAdEnum(AdEnum.FacebookFillRate))
            return list
        }

    /**
     * Stores the winning source and reports to whichever callback isCacheMode selects. A null
     * listener means the result is only stored. finishLoad(Dummy) reports a finish with no ad,
     * which hasAd then turns into false.
     */
    internal fun finishLoad(adEnum: AdEnum) {
        currentAdEnum = adEnum
        if (isCacheMode) {
            if (loadListener != null) {
                loadListener!!.onCacheFinish(this)
            }
        } else {
            if (loadListener != null) {
                loadListener!!.onLoadFinish(this)
            }
        }
    }

    /**
     * Both checks are needed, because destroyAd clears adParent but leaves currentAdEnum set.
     */
    fun hasAd(): Boolean {
        return currentAdEnum != AdEnum.Dummy && adParent != null
    }

    /**
     * Each call drops the entry at the head and tries the new head. For example, the queue [Dummy,
     * AdMob, AdMobMediationAmazon] first drops Dummy and then loads AdMob. When that fails, a
     * later call drops AdMob and tries AdMobMediationAmazon.
     */
    internal fun loadNextAd() {
        // The size guard keeps removeAt from throwing on an empty queue.
        if (adOptions.size > 0) {
            adOptions.removeAt(0)
        }
        // If the queue is empty after the drop, the load ends with Dummy, so the listener still
        // gets a callback.
        if (1 > adOptions.size) {
            finishLoad(AdEnum.Dummy)
            return
        }
        val option = adOptions[0]
        val currentTime = System.currentTimeMillis() / 1000
        // Clearing all held ads before each attempt means only one source's views exist at a time.
        // The time stamp below makes loadAds wait another 20 seconds.
        destroyAd()
        lastLoadTime = currentTime
        when (option.adEnum) {

            // These five entries are skipped at once by recursing. The recursion is bounded by the
            // queue length, since each call removes one entry.
            AdEnum.FacebookFillRate,
            AdEnum.FacebookSmart,
            AdEnum.FacebookNative,
            AdEnum.FacebookNativeLine,
            AdEnum.FacebookEcpm ->

                // pass
                loadNextAd()

            // MobileAds is initialized again before each AdMob load, with the app ID chosen by
            // build mode.
            AdEnum.AdMobAdaptive -> {
                if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                    MobileAds.initialize(context, "ca-app-pub-3940256099942544~3347511713")
                } else {
                    MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000")
                }
                val adView = AdView(context)
                adView.adUnitId = adUnitIdAdMobAdaptive
                val displayMetrics = context.resources.displayMetrics
                // Converts the screen width from pixels to dp and truncates. For example, 1080 px
                // at density 2.75 gives 392.7, which becomes 392 dp, the width of the adaptive
                // banner.
                val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
                val adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(context, adWidth)
                adView.adSize = adSize
                adView.adListener = AdMobAdaptiveListener(this)
                adViewAdMobAdaptive = adView
                // If loading throws OutOfMemoryError, the half-built view is destroyed and the
                // next source is tried. The same pattern is used in the branches below.
                try {
                    adView.loadAd(createAdRequest())
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    destroyAdMobAdaptive()
                    loadNextAd()
                }
            }


            // Same flow as the adaptive branch, with the fixed SMART_BANNER size and its own
            // listener and field.
            AdEnum.AdMobSmart -> {
                if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                    MobileAds.initialize(context, "ca-app-pub-3940256099942544~3347511713")
                } else {
                    MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000")
                }
                val adView = AdView(context)
                adView.adUnitId = adUnitIdAdMobSmart
                adView.adSize = AdSize.SMART_BANNER
                adView.adListener = SmartBannerListener(this)
                adViewAdMobSmart = adView
                try {
                    adView.loadAd(createAdRequest())
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    destroyAdMobSmart()
                    loadNextAd()
                }
            }

            // A medium-rectangle AdView whose field is the only one that onPause and onResume
            // touch.
            AdEnum.AdMob -> {
                if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                    MobileAds.initialize(context, "ca-app-pub-3940256099942544~3347511713")
                } else {
                    MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000")
                }
                val adView = AdView(context)
                adView.adUnitId = adUnitIdAdMob
                adView.adSize = AdSize.MEDIUM_RECTANGLE
                adView.adListener = AdMobListener(this)
                adViewAdMob = adView
                try {
                    adView.loadAd(createAdRequest())
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    destroyAdMob()
                    loadNextAd()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    destroyAdMob()
                    loadNextAd()
                }
            }

            // Does not call MobileAds.initialize. It asks DTBAdRequest for a single 300 by 250
            // slot, and the callback is handed this loader.
            AdEnum.AdMobMediationAmazon -> {
                val dtbAdRequest = DTBAdRequest()
                dtbAdRequest.setSizes(
                    DTBAdSize(
                        300,
                        250,
                        "00000000-0000-0000-0000-000000000000"
                    )
                )
                dtbAdRequest.loadAd(AmazonAdCallback(this))
            }

            // A native ad is requested through an AdLoader. Nothing is assigned to adMobNative1Ad
            // here, since the ad object only comes back through the loader callback.
            AdEnum.AdMobNative_1 -> {
                if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                    MobileAds.initialize(context, "ca-app-pub-3940256099942544~3347511713")
                } else {
                    MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000")
                }
                val builder = AdLoader.Builder(context, adUnitIdAdMobNative1)
                builder.forUnifiedNativeAd(NativeAdLoaderType1(this))
                val videoOptions = VideoOptions.Builder()
                    .setStartMuted(true)
                    .build()
                // This local adOptions shadows the queue field of the same name, so the queue is
                // not touched here.
                val adOptions = NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build()
                builder.withNativeAdOptions(adOptions)
                val adLoader = builder
                    .withAdListener(NativeAdListener1(this))
                    .build()
                try {
                    adLoader.loadAd(createAdRequest())
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    destroyAdMobNative1()
                    loadNextAd()
                }
            }

            // Same as AdMobNative_1, but with the second unit ID, loader type and listener.
            AdEnum.AdMobNative_2 -> {
                if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                    MobileAds.initialize(context, "ca-app-pub-3940256099942544~3347511713")
                } else {
                    MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000")
                }
                val builder = AdLoader.Builder(context, adUnitIdAdMobNative2)
                builder.forUnifiedNativeAd(NativeAdLoaderType2(this))
                val videoOptions = VideoOptions.Builder()
                    .setStartMuted(true)
                    .build()
                val adOptions = NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build()
                builder.withNativeAdOptions(adOptions)
                val adLoader = builder
                    .withAdListener(NativeAdListener2(this))
                    .build()
                try {
                    adLoader.loadAd(createAdRequest())
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    destroyAdMobNative2()
                    loadNextAd()
                }
            }

            // Same flow as the medium-rectangle branch, with the LARGE_BANNER size.
            AdEnum.AdMobLargeBanner -> {
                if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                    MobileAds.initialize(context, "ca-app-pub-3940256099942544~3347511713")
                } else {
                    MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000")
                }
                val adView = AdView(context)
                adView.adUnitId = adUnitIdAdMobLargeBanner
                adView.adSize = AdSize.LARGE_BANNER
                adView.adListener = AdMobLargeBannerListener(this)
                adViewAdMobLargeBanner = adView
                try {
                    adView.loadAd(createAdRequest())
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    destroyAdMobLargeBanner()
                    loadNextAd()
                }
            }

            // The house ad is the only source that finishes synchronously. finishLoad runs as soon
            // as the view is built, while Glide is still fetching the image.
            AdEnum.HouseAd -> {
                Glide.with(context)
                val houseAdRealm = AdRectManager.getHouseAdRealm()
                val convertView =
                    layoutInflater.inflate(R.layout.ad_rect_house, null, false) as ViewGroup
                val imageView = convertView.findViewById<View>(R.id.ad_view) as AppCompatImageView
                // A click listener is attached only when the house-ad record's rending flag is
                // true; otherwise the image does not respond to clicks.
                if (houseAdRealm.rending) {
                    imageView.setOnClickListener(HouseAdClickListener(this, houseAdRealm))
                }
                Glide.with(context)
                    .load(houseAdRealm.viewUrl)
                    .into(imageView)
                adParent = convertView
                finishLoad(AdEnum.HouseAd)
            }

            else -> loadNextAd()
        }
    }

    /**
     * Opens the URL in the first browser package found from the two checked in order. If neither
     * is installed, or starting it throws ActivityNotFoundException, a chooser is shown instead.
     * The second package is not tried when the first one throws.
     */
    fun lendingHouseAd(rendingUrl: String) {
        var isDefaultSet = true
        val rendingIntent = Intent()
        rendingIntent.action = Intent.ACTION_VIEW
        rendingIntent.addCategory(Intent.CATEGORY_BROWSABLE)
        // FLAG_ACTIVITY_NEW_TASK is required because activities are started here from the
        // application context rather than from an Activity.
        rendingIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        rendingIntent.data = Uri.parse(rendingUrl)
        try {
            when {
                SystemUtils.isPackageInstalled("com.android.chrome") -> {
                    rendingIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    rendingIntent.setPackage("com.android.chrome")
                    App.instance.applicationContext.startActivity(rendingIntent)
                }
                SystemUtils.isPackageInstalled("com.android.browser") -> {
                    rendingIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    rendingIntent.setPackage("com.android.browser")
                    App.instance.applicationContext.startActivity(rendingIntent)
                }
                else -> {
                    isDefaultSet = false
                }
            }
        } catch (anfe: ActivityNotFoundException) {
            anfe.printStackTrace()
            isDefaultSet = false
        }
        // This fallback runs only when no package was used. Any exception from the chooser is
        // printed and swallowed, so a failed launch never reaches the caller.
        if (!isDefaultSet) {
            try {
                val chooser = Intent.createChooser(rendingIntent, "")
                chooser.action = Intent.ACTION_VIEW
                chooser.addCategory(Intent.CATEGORY_BROWSABLE)
                chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                chooser.data = Uri.parse(rendingUrl)
                App.instance.applicationContext.startActivity(chooser)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Entry point for one load cycle: throttle, pick unit IDs, build the queue, then either report
     * the ad already held or start loadNextAd.
     */
    fun loadAds() {
        val currentTime = System.currentTimeMillis() / 1000
        // This returns if the last load started less than 20 seconds ago. With lastLoadTime 1000,
        // a call at 1015 returns because 1000 > 995. A call at 1020 goes ahead because 1000 > 1000
        // is false.
        if (lastLoadTime > currentTime - 20) return
        lastLoadTime = currentTime
        // Unit IDs are chosen by the AdType ordinal, so reordering or inserting AdType constants
        // changes which IDs each type gets. Ordinals not listed, such as 0 or 10 to 18, use the
        // else set.
        when (adTypeEnum.ordinal) {
            19 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000055"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000056"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000057"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000058"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000059"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000060"
            }
            20 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000061"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000062"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000063"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000064"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000065"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000066"
            }
            21 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000067"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000068"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000069"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000070"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000071"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000072"
            }
            22 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000073"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000074"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000075"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000076"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000077"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000078"
            }
            23 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000079"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000080"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000081"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000082"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000083"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000084"
            }
            24 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000085"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000086"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000087"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000088"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000089"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000090"
            }
            25 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000091"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000092"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000033"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000093"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000094"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000095"
            }
            26 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000096"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000097"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000098"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000099"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000100"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000101"
            }
            27 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000102"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000103"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000104"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000105"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000106"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000107"
            }
            28 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000108"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000109"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000051"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000110"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000111"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000112"
            }
            8 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000043"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000044"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000045"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000046"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000047"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000048"
            }
            9 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000049"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000050"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000051"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000052"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000053"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000054"
            }
            6 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000031"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000032"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000033"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000034"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000035"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000036"
            }
            3 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000013"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000014"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000015"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000016"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000017"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000018"
            }
            7 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000037"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000038"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000039"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000040"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000041"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000042"
            }
            4 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000019"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000020"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000021"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000022"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000023"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000024"
            }
            5 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000025"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000026"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000027"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000028"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000029"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000030"
            }
            1 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000001"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000002"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000003"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000004"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000005"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000006"
            }
            2 -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000007"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000008"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000009"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000010"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000011"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000012"
            }
            else -> {
                adUnitIdAdMob = "ca-app-pub-0000000000000000/0000000113"
                adUnitIdAdMobNative1 = "ca-app-pub-0000000000000000/0000000114"
                adUnitIdAdMobNative2 = "ca-app-pub-0000000000000000/0000000115"
                adUnitIdAdMobSmart = "ca-app-pub-0000000000000000/0000000116"
                adUnitIdAdMobAdaptive = "ca-app-pub-0000000000000000/0000000117"
                adUnitIdAdMobLargeBanner = "ca-app-pub-0000000000000000/0000000118"
            }
        }
        // The mediation unit ID is the same for every AdType and is set even in DEVELOPE mode.
        adUnitIdAdMobMediation = "ca-app-pub-0000000000000000/0000000119"

        // In DEVELOPE mode these fixed IDs override the per-type IDs chosen above, so every AdType
        // uses the same units.
        if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
            adUnitIdAdMob = "ca-app-pub-3940256099942544/6300978111"
            adUnitIdAdMobNative1 = "ca-app-pub-3940256099942544/2247696110"
            adUnitIdAdMobNative2 = "ca-app-pub-3940256099942544/2247696110"
            adUnitIdAdMobSmart = "ca-app-pub-3940256099942544/6300978111"
            adUnitIdAdMobAdaptive = "ca-app-pub-3940256099942544/6300978111"
            adUnitIdAdMobLargeBanner = "ca-app-pub-3940256099942544/6300978111"
        }
        // The queue is rebuilt on every cycle, so entries left over from an earlier cycle are
        // discarded.
        adOptions.clear()
        // The query keeps rows for this type's NO whose sts is not 99, ordered by vorder
        // ascending. use closes the Realm afterwards, and copyFromRealm detaches the rows so the
        // queue stays valid once it is closed.
        Realm.getDefaultInstance().use { realm ->
            val all = realm.where(
                AdOptionRealm::class.java)
                .equalTo("ad_type", adTypeEnum.NO)
                .notEqualTo("sts", 99)
                .sort("vorder", Sort.ASCENDING)
                .findAll()
            if (all.size > 0) {
                adOptions.addAll(realm.copyFromRealm(all))
            }
        }
        // Fewer than three stored rows, including none, fall back to defaultOrder in full rather
        // than being merged with it.
        if (adOptions.size < 3) {
            adOptions.clear()
            adOptions.addAll(defaultOrder)
        }
        // Once the stored click count exceeds the limit and the flag is set, the queue holds only
        // the house ad, replacing both stored and default orders.
        if (AppPreferences.isViewHouseCtr
            && AppPreferences.adCLickCount > AppPreferences.maxViewHouseCtr) {
            adOptions.clear()
            adOptions.add(AdOptionRealm().setAdEnum(AdEnum.HouseAd))
        }
        // the leading Dummy entry is dropped by the first loadNextAd call
        adOptions.add(0, AdOptionRealm().setAdEnum(AdEnum.Dummy))
        // If an ad is already held, the listener is told at once and nothing is loaded. The queue
        // and unit IDs rebuilt above are then left unused until loadNextAd is called.
        if (currentAdEnum != AdEnum.Dummy) {
            finishLoad(currentAdEnum)
        } else {
            loadNextAd()
        }
    }

    /**
     * Replaces the listener that finishLoad reports to; null stops the reports.
     */
    fun setAdBannerListener(_AdRectLoadListener: AdRectLoadListener?) {
        loadListener = _AdRectLoadListener
    }

    /**
     * Replaces the listener that adClick notifies; null stops the notifications.
     */
    fun setAdBannerClickListener(_adRectClickListener: AdClickListener?) {
        this.adRectClickListener = _adRectClickListener
    }

    companion object {
        /**
         * Holds the simple class name, "AdRectLoader".
         */
        internal val TAG = AdRectLoader::class.java.simpleName
    }
}
