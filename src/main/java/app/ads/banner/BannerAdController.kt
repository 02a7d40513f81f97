/*
 * Loads one banner view by running a small waterfall queue of options, either a BidMad network
 * banner (Adop) or a local house creative. loadAds builds the queue, and loadNextAd pops the head
 * and starts the next option. BidMad loads wait on AdReadyGate and report back through
 * BannerAdViewListener, which either attaches the view or advances the queue. Every outcome ends
 * in notifyLoadFinished, which records adEnum and calls onCacheFinish or onLoadFinish depending on
 * cacheMode. destroyAd bumps a generation counter so that gate callbacks queued for an older
 * attempt do nothing.
 */
package app.ads.banner

import ad.helper.openbidding.adview.BidmadBannerAd
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.prilatec.sdk.BMAdInfo
import com.bumptech.glide.Glide
import com.syvinor.applock.R
import com.syvinor.applock.ad.AdDeliverySource
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.ad.AdOptionRealm
import com.syvinor.applock.ad.rect.BannerAdClickListener
import com.syvinor.applock.ad.rect.HouseAdResolver
import com.syvinor.applock.ad.rect.HouseAdSurface
import com.syvinor.applock.ad.rect.HouseCreative
import com.syvinor.applock.ad.rect.RectAdListener
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference

class BannerAdController {
    internal val appContext = App.instance.applicationContext
    private val layoutInflater: LayoutInflater =
        appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Null means bannerLockRect is used for BidMad loads.
     */
    private val adZone: String?
    var adEnum = AdEnum.Dummy
        private set
    var houseSurface = HouseAdSurface.LOCK
    /**
     * Chooses which listener callback fires. It also keeps HouseAd out of the queue and makes a
     * BidMad failure end the load rather than advance.
     */
    internal var cacheMode = true
    var skipNetworkWaterfall = false
    private var adClickListener: BannerAdClickListener? = null

    /** Info of the last BidMad banner that loaded. */
    var lastBidmadInfo: BMAdInfo? = null
        internal set

    private var creative: HouseCreative? = null

    var debugDeliverySource: AdDeliverySource = AdDeliverySource.LIVE
    var debugHouseDrawableFolder: String = ""
        private set
    /**
     * Seconds since the epoch, set at the start of each load call.
     */
    var loadingTimestamp = 0L
        private set
    var adView: ViewGroup? = null
        internal set
    /**
     * The head is the option being tried. loadNextAd discards the head before reading the next
     * one, which is why loadAds puts a Dummy placeholder first.
     */
    private val adQueue = ArrayList<AdOptionRealm>()
    internal var bidmadAdView: BidmadBannerAd? = null
    internal var adBannerListener: RectAdListener? = null
    /**
     * Incremented by destroyAd. Pending gate blocks compare it against the value they captured.
     */
    private var loadGeneration = 0

    constructor(zone: String? = null) {
        this.adZone = zone
    }

    constructor(adBannerListener: RectAdListener, cacheMode: Boolean, zone: String? = null) : this(zone) {
        this.adBannerListener = adBannerListener
        this.cacheMode = cacheMode
    }

    fun setAdBannerClickListener(listener: BannerAdClickListener?) {
        adClickListener = listener
    }

    fun setAdBannerListener(listener: RectAdListener?) {
        adBannerListener = listener
    }

    fun onStart() {}

    fun onStop() {}
    fun onAdPause() {
        bidmadAdView?.onPause()
    }

    fun onAdResume() {
        bidmadAdView?.onResume()
    }

    /**
     * The house creative goes to the click listener only for house clicks. BidMad clicks pass
     * null.
     */
    internal fun handleAdClick(clicked: AdEnum) {
        AppPreference.adCLickCount = AppPreference.adCLickCount + 1L
        adEnum = clicked
        adClickListener?.onAdClick(
            if (clicked == AdEnum.HouseAd) creative else null,
        )
    }

    fun hasAd(): Boolean = adEnum != AdEnum.Dummy && adView != null

    /** False when no BidMad or house banner view is ready to show. */
    fun prepareForLockScreenDisplay(): Boolean {
        // A house ad counts as ready once its view exists. Adop also needs the BidMad view itself
        // to still be present.
        if (!hasAd()) return false
        if (adEnum != AdEnum.Adop) return true
        return bidmadAdView?.view != null
    }

    private val isHouseAdEnabled: Boolean
        get() = when (houseSurface) {
            HouseAdSurface.LOCK -> AppPreference.isOpenLockRectHouse
            HouseAdSurface.BLOCK -> AppPreference.isOpenBlockRectHouse
        }

    /**
     * Also records Dummy on failure, so hasAd turns false after a failed load.
     */
    internal fun notifyLoadFinished(loaded: AdEnum) {
        adEnum = loaded
        if (cacheMode) {
            adBannerListener?.onCacheFinish(this)
        } else {
            adBannerListener?.onLoadFinish(this)
        }
    }

    private fun showHouseAd(target: AdEnum, loadContext: Context?) {
        // A house ad disabled for this surface falls through to the next queued option.
        if (!isHouseAdEnabled) {
            loadNextAd()
            return
        }
        val resolveCtx = app.locale2.AppLocales.wrap(loadContext ?: appContext)
        val resolved = HouseAdResolver.resolve(resolveCtx, houseSurface)
        creative = resolved.toCreative()
        debugHouseDrawableFolder = resolved.debugDrawableFolder

        val vg = LayoutInflater.from(resolveCtx)
            .inflate(R.layout.ad_banner_overlay_rect_view, null) as ViewGroup
        val frame = vg.findViewById<RelativeLayout>(R.id.ad_view)
        val image = AppCompatImageView(resolveCtx)
        // -1 is MATCH_PARENT, so the image fills the ad_view frame.
        image.layoutParams = RelativeLayout.LayoutParams(-1, -1)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.isClickable = true
        image.isFocusable = true
        // The bundled drawable is set first so the slot shows something when there is no URL.
        image.setImageResource(resolved.drawableRes)
        image.setOnClickListener { handleAdClick(target) }
        frame.addView(image)

        adView = vg
        debugDeliverySource = AdDeliverySource.HOUSE_LOCAL
        val url = resolved.imageUrl
        if (!url.isNullOrBlank()) {
            // Shows the remote image only if Glide already has it cached, otherwise the bundled
            // drawable stays. preload then fetches it into the cache for a later display.
            Glide.with(resolveCtx).load(resolved.imageUrl).onlyRetrieveFromCache(true)
                .placeholder(resolved.drawableRes)
                .error(resolved.drawableRes)
                .into(image)
            Glide.with(resolveCtx).load(resolved.imageUrl).preload()

        }
        // Success is reported immediately, without waiting on Glide.
        notifyLoadFinished(target)
    }

    fun loadAds() {
        loadingTimestamp = System.currentTimeMillis() / 1000
        adQueue.clear()
        val options = ArrayList<AdOptionRealm>()
        // Example: cacheMode true, not skipped, non-member gives [Dummy, Adop]. cacheMode false
        // gives [Dummy, Adop, HouseAd]. A member gets just [Dummy], which loadNextAd empties and
        // reports as Dummy.
        if (!skipNetworkWaterfall) {
            options.add(AdOptionRealm().setAdEnum(AdEnum.Adop))
        }
        if (!cacheMode) {
            options.add(AdOptionRealm().setAdEnum(AdEnum.HouseAd))
        }
        adQueue.addAll(options)
        if (AppPreference.memberShipStatus) {
            adQueue.clear()
        }
        adQueue.add(0, AdOptionRealm().setAdEnum(AdEnum.Dummy))
        // An ad already held is re-reported from memory without a reload.
        if (adEnum != AdEnum.Dummy) {
            debugDeliverySource = AdDeliverySource.APP_MEMORY
            notifyLoadFinished(adEnum)
        } else {
            loadNextAd()
        }
    }

    /** Skips BidMad and loads only the house creative. */
    fun loadHouseAdOnly(loadContext: Context? = null) {
        loadingTimestamp = System.currentTimeMillis() / 1000
        // When disabled, adEnum is reset and no listener callback fires.
        if (!isHouseAdEnabled) {
            adEnum = AdEnum.Dummy
            return
        }
        // Bypasses the queue. showHouseAd will not reach loadNextAd, because the enabled check
        // passed above.
        showHouseAd(AdEnum.HouseAd, loadContext)
    }

    internal fun loadNextAd() {
        if (adQueue.size > 0) {
            adQueue.removeAt(0)
        }
        // An exhausted queue ends the load as Dummy.
        if (1 > adQueue.size) {
            notifyLoadFinished(AdEnum.Dummy)
            return
        }
        val adOption = adQueue[0]
        // Clears the previous attempt and bumps loadGeneration before the next option starts.
        destroyAd()

        when (adOption.adEnum) {
            AdEnum.Adop -> {
                val zone = adZone ?: AdZoneResolver.bannerLockRect(appContext)
                // If destroyAd or another loadNextAd runs before the gate opens, this block
                // returns without loading.
                val generation = loadGeneration
                AdReadyGate.runWhenReady {
                    if (generation != loadGeneration) return@runWhenReady
                    val container = layoutInflater
                        .inflate(R.layout.ad_banner_overlay_rect_view, null) as ViewGroup
                    // A fresh BidMad view and container are created on each attempt. The listener
                    // attaches the view into the container once it loads.
                    bidmadAdView = BidmadBannerAd(appContext, zone)
                    bidmadAdView?.setListener(BannerAdViewListener(this, AdEnum.Adop, container, zone))
                    bidmadAdView?.load()
                }
            }

            AdEnum.HouseAd -> {
                showHouseAd(AdEnum.HouseAd, null)
            }

            else -> loadNextAd()
        }
    }

    /**
     * Detaches the BidMad listener so callbacks from a discarded view no longer reach this
     * controller.
     */
    fun destroyAd() {
        loadGeneration++
        bidmadAdView?.onPause()
        bidmadAdView?.setListener(null)
        bidmadAdView = null
        // Empties the old view tree in case it is still attached somewhere on screen.
        adView?.removeAllViews()
        adView = null
        creative = null
    }

    companion object {
        internal val LOG_TAG: String = BannerAdController::class.java.simpleName
    }
}
