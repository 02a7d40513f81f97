/*
 * Holds a video's duration in milliseconds and its width and height.
 */
package app.media.transcode

internal data class VideoMeta(
    val durationMs: Long,
    val width: Int,
    val height: Int,
)
