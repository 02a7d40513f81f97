package app.media.transcode

/** Container probe inputs consumed by [BitrateResolver]. */
data class ProbeInput(
    /** Container-reported duration in microseconds; `0` when unavailable. */
    val durationUs: Long = 0L,
    /** Source video track is HEVC. */
    val isHevc: Boolean = false,
)
