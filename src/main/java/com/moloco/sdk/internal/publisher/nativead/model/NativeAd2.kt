/*
 * Describes a parsed native ad: its assets, an optional click action, impression and event
 * trackers, and an optional privacy URL. Assets form a sealed hierarchy that shares an id and a
 * required flag, and ProcessedAsset wraps each kind one to one.
 */
package com.moloco.sdk.internal.publisher.nativead.model

/**
 * Represents the complete object model for a native ad.
 */
internal class NativeAd2(
    val adId: String?,
    val assets: List<NativeAsset>,
    val clickAction: ClickAction?,
    val impressionTrackerUrls: List<String>,
    val eventTrackers: List<EventTracker>,
    val privacyUrl: String?
) {

    /**
     * Core data structure for ad assets
     */
    sealed class NativeAsset(
        val assetId: Int,
        val required: Boolean
    ) {
        /**
         * dataType and length are kept as given. Nothing here checks value against length.
         */
        class DataAsset(
            assetId: Int,
            required: Boolean,
            val dataType: Int?,
            val length: Int?,
            val value: String
        ) : NativeAsset(assetId, required)

        class TextAsset(
            assetId: Int,
            required: Boolean,
            val text: String,
            val maxLength: Int?
        ) : NativeAsset(assetId, required)

        /**
         * A ProcessedImageAsset pairs this asset with a precached Uri. imageType, width and height
         * may be null.
         */
        class ImageAsset(
            assetId: Int,
            required: Boolean,
            val imageType: Int?,
            val url: String,
            val width: Int?,
            val height: Int?
        ) : NativeAsset(assetId, required)

        class VideoAsset(
            assetId: Int,
            required: Boolean,
            val vastTag: String,
        ) : NativeAsset(assetId, required)
    }

    class ClickAction(
        val url: String,
        val clickTrackerUrls: List<String>,
        val fallbackUrl: String?,
    )

    /**
     * url is nullable, so a tracker can exist without a target address.
     */
    class EventTracker(
        val eventType: Int,
        val trackingMethod: Int,
        val url: String?,
    )
}
