/*
 * Wraps a parsed native asset with the result of processing it, and keeps the source asset
 * reachable. Every variant exposes the source's id and required flag. Text and data variants copy
 * only their string, while image and video variants also carry a precached Uri or a VastAd passed
 * in by the caller.
 */
package com.moloco.sdk.internal.publisher.nativead.model

import android.net.Uri
import com.moloco.sdk.internal.publisher.nativead.model.NativeAd2.NativeAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAd

/**
 * A base class for all asset types that have been fetched and processed into a render-ready state.
 */
internal sealed class ProcessedAsset(val originAsset: NativeAsset) {
    /**
     * Copied once at construction, so later reads never go back to originAsset.
     */
    val assetId = originAsset.assetId
    val required = originAsset.required

    class ProcessedTextAsset(
        originAsset: NativeAd2.NativeAsset.TextAsset
    ) : ProcessedAsset(originAsset) {
        val text: String = originAsset.text
    }

    class ProcessedImageAsset(
        originAsset: NativeAd2.NativeAsset.ImageAsset,
        val precachedAssetUri: Uri,
    ) : ProcessedAsset(originAsset)

    class ProcessedVideoAsset(
        originAsset: NativeAd2.NativeAsset.VideoAsset,
        val vastAd: VastAd
    ) : ProcessedAsset(originAsset)

    class ProcessedDataAsset(
        originAsset: NativeAd2.NativeAsset.DataAsset
    ) : ProcessedAsset(originAsset) {
        val value: String = originAsset.value
    }
}
