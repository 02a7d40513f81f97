/*
 * Holds a video's pixel width and height and its duration in milliseconds.
 */
package app.media.transcode

internal data class MmrSummary(
    val width: Int,
    val height: Int,
    val durationMs: Long,
)
