package media

import androidx.media3.extractor.SeekMap

/** Load state of one progressive period, refreshed when its extractor reports a seek map. */
class SourcePeriod(@JvmField val listener: Any?, @JvmField val lengthKnown: Boolean) {
    @JvmField var seekMap: SeekMap? = null
    @JvmField var streamMetadata: Any? = null
    @JvmField var durationUs = -9223372036854775807L
    @JvmField var isLive = false
    @JvmField var dataType = 1
    @JvmField var prepared = false

    fun finishPrepare() {
        prepared = true
    }
}
