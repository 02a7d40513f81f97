package app.ads.banner

import android.content.Context
import android.util.Log
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.syvinor.applock.ad.AdDeliverySource

/**
 * Reports each ad result of a placement to the log: which network filled which zone and where the
 * ad came from, or why it failed.
 */
object AdDisplayHelper {
    const val TAG = "AdDisplay"

    fun showBidmad(
        context: Context?,
        placement: String,
        zoneId: String?,
        info: BMAdInfo?,
        deliverySource: AdDeliverySource = AdDeliverySource.LIVE,
    ) {
        Log.d(TAG, "loaded placement=$placement zone=$zoneId network=${info?.adNetworkName} type=${info?.adType} source=$deliverySource")
    }

    fun showBidmadFail(
        context: Context?,
        placement: String,
        zoneId: String?,
        error: BMAdError?,
        deliverySource: AdDeliverySource = AdDeliverySource.LIVE,
    ) {
        Log.d(TAG, "failed placement=$placement zone=$zoneId code=${error?.errorcode} msg=${error?.msg} source=$deliverySource")
    }

    /**
     * The lock screen's banner is about to be shown; [banner] is its BannerAdController.
     */
    fun showLockBanner(context: Context?, banner: Any?) {
        Log.d(TAG, "lock banner shown: $banner")
    }
}
