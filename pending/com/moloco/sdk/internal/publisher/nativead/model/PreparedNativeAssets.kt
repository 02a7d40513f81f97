/*
 * Groups render-ready native ad assets into one map per kind, each keyed by asset id, and keeps
 * the assets that failed to process paired with their RenderError. The typed getters each read one
 * map and return null when the id is absent. allAssets joins the four maps into a single view.
 */
package com.moloco.sdk.internal.publisher.nativead.model

import android.net.Uri
import com.moloco.sdk.internal.publisher.nativead.model.NativeAd2.NativeAsset
import com.moloco.sdk.internal.publisher.nativead.model.ProcessedAsset.ProcessedDataAsset
import com.moloco.sdk.internal.publisher.nativead.model.ProcessedAsset.ProcessedImageAsset
import com.moloco.sdk.internal.publisher.nativead.model.ProcessedAsset.ProcessedTextAsset
import com.moloco.sdk.internal.publisher.nativead.model.ProcessedAsset.ProcessedVideoAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.RenderError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAd

/**
 * A data class that holds all the successfully loaded and processed assets of a specific type.
 */
internal data class PreparedNativeAssets(
    val data: Map<Int, ProcessedDataAsset>,
    val images: Map<Int, ProcessedImageAsset>,
    val titles: Map<Int, ProcessedTextAsset>,
    val videos: Map<Int, ProcessedVideoAsset>,

    val failedAssets: List<Pair<NativeAsset, RenderError>>
) {
    /**
     * Built on first read and reused afterwards. Failed assets are never part of it.
     */
    val allAssets: Map<Int, ProcessedAsset> by lazy {
        mergeAssets(this)
    }

    companion object {
        private fun mergeAssets(
            preparedAssets: PreparedNativeAssets
        ): Map<Int, ProcessedAsset> {
            // Map plus keeps the right-hand entry on a duplicate key. So if id 3 is in both data
            // and videos, the video asset wins, and likewise titles beat images and images beat
            // data.
            val combinedAssets = preparedAssets.data +
                    preparedAssets.images +
                    preparedAssets.titles +
                    preparedAssets.videos

            return combinedAssets
        }
    }

    fun getDataValue(id: Int): String? = data[id]?.value
    fun getImageUri(id: Int): Uri? = images[id]?.precachedAssetUri
    fun getTitleText(id: Int): String? = titles[id]?.text
    fun getVastAd(id: Int): VastAd? = videos[id]?.vastAd
}
