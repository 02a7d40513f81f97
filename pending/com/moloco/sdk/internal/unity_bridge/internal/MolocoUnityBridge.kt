package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler
import android.os.Looper
import cache.KeyValueCache
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * [MolocoUnityBridge] enables Unity to call into Moloco Android SDK APIs.
 */
internal class MolocoUnityBridge {
    companion object {
        private fun notifyLoadFailed(
            callback: MolocoUnityLoadCallback,
            adUnitId: String,
            error: MolocoAdError.AdCreateError
        ) = callback.onAdLoadFailed(adUnitId, error.toString())

        private fun notifyLoadSucceeded(
            callback: MolocoUnityLoadCallback,
            adUnitId: String
        ) = callback.onAdLoadSuccess(adUnitId)

        private fun notifyShowFailed(
            callback: MolocoUnityShowCallback,
            adUnitId: String,
        ) = callback.onAdShowFailed(adUnitId, "Ad cannot be shown as it was not loaded")
    }


    // Keep a cache of interstitial ads to use it's isLoaded() function.
    private val cache: KeyValueCache<String, InterstitialAd> = KeyValueCache()
    /**
     * Step 1: Loads an Interstitial ad.
     *
     * This API is to be called by as a 1st step to loading an interstitial ad.
     *
     * @param mediation the name of mediation.
     * @param adUnitId the Ad Unit Id of the Interstitial ad.
     * @param bidResponse the bid response for the Ad Unit Id.
     * @param unityLoadCallback the callback to be called for the status of load Ad.
     * @see loadAd
     */
    fun loadInterstitial(
        mediation: String,
        adUnitId: String,
        bidResponse: String,
        unityLoadCallback: MolocoUnityLoadCallback
    ) {
        // The handler is taken on the calling thread before the asynchronous create, so every load
        // result is posted back to that thread's looper rather than the SDK's callback thread.
        val handler = createHandler()
        Moloco.createInterstitial(
            MediationInfo(mediation), adUnitId
        ) { ad, error ->
            onInterstitialCreated(handler, adUnitId, bidResponse, unityLoadCallback, ad, error)
        }
    }

    /**
     * Step 1: Loads an Interstitial ad after creating an instance.
     *
     * Reports the creation error, or continues with [loadAd] when the instance was created.
     */
    private fun onInterstitialCreated(
        handler: Handler,
        adUnitId: String,
        bidResponse: String,
        callback: MolocoUnityLoadCallback,
        ad: InterstitialAd?,
        error: MolocoAdError.AdCreateError?
    ) {
        // A creation error is reported and stops the flow. Otherwise the ad must be non-null; if
        // both ad and error were null, the cast would throw.
        error?.let {
            handler.post { notifyLoadFailed(callback, adUnitId, it) }
        } ?: loadAd(ad as InterstitialAd, adUnitId, bidResponse, handler, callback)
    }

    /**
     * Step 2: Loads an Interstitial ad.
     *
     * If a loaded ad is cached for adUnitId, this API notifies the observer with success. Otherwise, it
     * loads an interstitial ad asynchronously and notifies the observer with success or failure after that.
     *
     * @param ad An instance of an interstitial ad.
     * @param adUnitId The adUnitId to be cached.
     * @param bidResponse json bid response.
     * @param handler The handler associated with the looper thread
     * @param callback the callback to be called for the status of load Ad.
     * @see InterstitialAd.load
     */
    private fun loadAd(
        ad: InterstitialAd,
        adUnitId: String,
        bidResponse: String,
        handler: Handler,
        callback: MolocoUnityLoadCallback
    ) {
        // A cached ad that is already loaded answers success without a new request, and the
        // freshly created ad is destroyed unused.
        cache[adUnitId]?.let {
            if (it.isLoaded) {
                ad.destroy()
                handler.post { notifyLoadSucceeded(callback, adUnitId) }
                return
            }
            // A stale cached ad is destroyed but stays in the cache until the new ad's load
            // succeeds and replaces it.
            it.destroy()
        }
        // The new ad enters the cache only from LoadListener on success, so a failed load never
        // replaces the cache entry.
        ad.load(bidResponse, LoadListener(this, adUnitId, ad, handler, callback))
    }

    /**
     * Step 2/2: Shows an Interstitial ad.
     *
     * This API notifies the observer with a result asynchronously by trying to called
     * InterstitialAd.show() of the cached ad.
     *
     * @param adUnitId the Ad Unit Id of the Interstitial ad.
     * @param callback result of the ad show
     * @see InterstitialAd.show
     */
    fun showInterstitial(
        adUnitId: String,
        callback: MolocoUnityShowCallback
    ) {
        // Show events are delivered on the calling thread's looper, so this must be called from a
        // looper thread.
        val handler = createHandler()
        cache[adUnitId]?.let {
            if (it.isLoaded) {
               // The ad stays cached after show, so a later load call for the same adUnitId reuses
               // it while isLoaded is still true.
               it.show(ShowListener(handler, callback))
                return
            }
            // A cached ad that is not loaded is destroyed and then reported as a show failure
            // below, though its cache entry remains.
            it.destroy()
        }
        // The failure is posted instead of called directly, so the callback is always
        // asynchronous, matching the other paths.
        handler.post { notifyShowFailed(callback, adUnitId) }
    }

    /**
     * Returns a handler connected to the current thread's looper.
     *
     * @return A handler connected to the current thread's looper.
     * @throws IllegalStateException if the current thread has not called [Looper.prepare].
     */
    private fun createHandler(): Handler {
        // myLooper() is null on threads without a prepared looper, such as plain worker threads.
        val looper = Looper.myLooper() ?: error(
            "Can't create handler inside thread ${Thread.currentThread()}" +
                " that has not called Looper.prepare()"
        )
        return Handler(looper)
    }

    /**
     * The listener that is called from the [InterstitialAd.load] function.
     *
     * Caches the loaded interstitial ad and invokes [MolocoUnityLoadCallback.onAdLoadSuccess] if it
     * is successful. Otherwise, [MolocoUnityLoadCallback.onAdLoadFailed] is called.
     */
    private class LoadListener(private val bridge: MolocoUnityBridge,
                               private val adUnitId: String,
                               private val ad: InterstitialAd,
                               private val handler: Handler,
                               private val callback: MolocoUnityLoadCallback)
        : AdLoad.Listener {
        /**
         * Failure leaves the cache untouched, so any previously cached ad for this adUnitId
         * remains.
         */
        override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
            handler.post { notifyLoadFailure(callback, adUnitId, molocoAdError) }
        }

        override fun onAdLoadSuccess(molocoAd: MolocoAd) {
            // The ad is cached before the success is posted, so a showInterstitial call made from
            // the success callback finds it.
            bridge.cache[adUnitId] = ad
            handler.post { notifyLoadSuccess(callback, adUnitId) }
        }

        companion object {
            @JvmStatic
            private fun notifyLoadSuccess(callback: MolocoUnityLoadCallback, adUnitId: String) =
                callback.onAdLoadSuccess(adUnitId)

            @JvmStatic
            private fun notifyLoadFailure(callback: MolocoUnityLoadCallback,
                                          adUnitId: String,
                                          molocoAdError: MolocoAdError) =
                callback.onAdLoadFailed(adUnitId, molocoAdError.toString())
        }
    }

    /**
     * The listener that is passed to the [InterstitialAd.show] function.
     *
     * Forwards the show success, show failure, click and hidden events of the ad to
     * [MolocoUnityShowCallback] on the handler's thread.
     */
    private class ShowListener(
        private val handler: Handler,
        private val callback: MolocoUnityShowCallback
    ) : InterstitialAdShowListener {
        override fun onAdClicked(molocoAd: MolocoAd) {
            handler.post { notifyClicked(callback, molocoAd) }
        }

        override fun onAdHidden(molocoAd: MolocoAd) {
            handler.post { notifyHidden(callback, molocoAd) }
        }

        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            handler.post { notifyShowFailure(callback, molocoAdError) }
        }

        override fun onAdShowSuccess(molocoAd: MolocoAd) {
            handler.post { notifyShown(callback, molocoAd) }
        }

        companion object {
            @JvmStatic
            private fun notifyShown(callback: MolocoUnityShowCallback, molocoAd: MolocoAd) =
                callback.onAdShowSuccess(molocoAd.adUnitId)

            @JvmStatic
            private fun notifyClicked(callback: MolocoUnityShowCallback, molocoAd: MolocoAd) =
                callback.onAdClicked(molocoAd.adUnitId)

            @JvmStatic
            private fun notifyHidden(callback: MolocoUnityShowCallback, molocoAd: MolocoAd) =
                callback.onAdHidden(molocoAd.adUnitId)

            /**
             * The adUnitId comes from the error itself, because this listener holds no adUnitId of
             * its own.
             */
            @JvmStatic
            private fun notifyShowFailure(
                callback: MolocoUnityShowCallback,
                molocoAdError: MolocoAdError
            ) = callback.onAdShowFailed(molocoAdError.adUnitId, molocoAdError.toString())
        }
    }
}
