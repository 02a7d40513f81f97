/*
 * Describes a video track's mime, HEVC and HDR flags, size, frame rate and microsecond duration;
 * display size defaults to width and height.
 */
package app.media.transcode

internal data class VideoProbe(
    val mime: String,
    val isHevc: Boolean,
    val isHdr: Boolean,
    val width: Int,
    val height: Int,
    val displayWidth: Int = width,
    val displayHeight: Int = height,
    val frameRate: Int,
    val durationUs: Long,
)
