/*
 * Holds at most one interstitial ad for the app-block unlock flow, tracked by the shared volatile
 * flags cachedAd, ready, loading and cancelled. An ad enters through offerBack or through
 * warmUpIfNeeded's own load, and the load listeners set the flags when loading finishes.
 * takeReadyAd hands the ad out and empties the pool, and cancelUnused empties it and marks any
 * in-flight load to be discarded.
 */
package app.applist

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import android.app.Activity
import android.content.Context
import app.ads.banner.AdReadyGate
import app.ads.banner.AdZoneResolver
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference

object AdPool {
    @Volatile var cachedAd: BidmadInterstitialAd? = null
    @Volatile var ready   : Boolean = false
    @Volatile var loading : Boolean = false
    @Volatile var cancelled: Boolean = false

    /**
     * Accepts an ad only while the pool is empty and idle, and returns false otherwise; the ad's
     * listener is replaced with PooledAdListener so its later load callbacks update this pool.
     */
    fun offerBack(ad: BidmadInterstitialAd, host: android.app.Activity): Boolean {
        if (ready || cachedAd != null || loading) return false
        cancelled = false
        AdZoneResolver.interstitialAppBlock(host)
        ad.setListener(PooledAdListener(ad))
        cachedAd = ad
        ready    = true
        loading  = false
        return true
    }

    fun takeReadyAd(): BidmadInterstitialAd? {
        if (!ready) return null
        val ad = cachedAd ?: return null
        cachedAd = null; ready = false; loading = false
        return ad
    }

    /**
     * cancelled stays true until the next offerBack or warm-up, so a load that finishes in between
     * is dropped by its listener.
     */
    fun cancelUnused() {
        cancelled = true
        cachedAd  = null
        ready     = false
        loading   = false
    }

    fun warmUpIfNeeded(host: Context, pkg: String) {
        val activity = host as? android.app.Activity ?: return
        if (AppPreference.getMemberShipStatus()) return
        if (ready || loading) return
        if (!UnlockAdGate.peekNextUnlockShowsAd(App.getInstance(), pkg)) return

        cancelled = false
        // loading is set before the deferred load so that repeated calls return early at the
        // ready/loading check instead of starting a second load.
        loading   = true
        AdReadyGate.runWhenReady {
            val ad = BidmadInterstitialAd(activity)
            AdZoneResolver.interstitialAppBlock(activity)
            ad.setListener(ShowingAdListener(activity, pkg, ad))
            ad.loadAd()
        }
    }
}
