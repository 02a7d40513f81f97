package app.video

import android.os.Bundle
import com.google.android.exoplayer2.Bundleable

/** A video's colour space, range and transfer (-1 when unknown), and its HDR static info. */
class VideoColorInfo(
    @JvmField val colorSpace: Int,
    @JvmField val colorRange: Int,
    @JvmField val colorTransfer: Int,
    @JvmField val hdrStaticInfo: ByteArray?,
) : Bundleable {
    override fun toBundle(): Bundle = Bundle().apply {
        putInt(Integer.toString(0, 36), colorSpace)
        putInt(Integer.toString(1, 36), colorRange)
        putInt(Integer.toString(2, 36), colorTransfer)
        putByteArray(Integer.toString(3, 36), hdrStaticInfo)
    }
}
