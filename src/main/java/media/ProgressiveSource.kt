package media

/** Hears when a progressive period learns its duration and seekability. */
interface ProgressiveSource {
    fun onSourceInfoRefreshed(durationUs: Long, isSeekable: Boolean, isLive: Boolean)
}
