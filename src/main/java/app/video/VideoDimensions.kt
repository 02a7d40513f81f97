package app.video

import android.os.Bundle
import com.google.android.exoplayer2.Bundleable

/** A video's size in pixels, its rotation in degrees and its pixel width-to-height ratio. */
class VideoDimensions(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val unappliedRotationDegrees: Int,
    @JvmField val pixelWidthHeightRatio: Float,
) : Bundleable {
    override fun toBundle(): Bundle = Bundle().apply {
        putInt(Integer.toString(0, 36), width)
        putInt(Integer.toString(1, 36), height)
        putInt(Integer.toString(2, 36), unappliedRotationDegrees)
        putFloat(Integer.toString(3, 36), pixelWidthHeightRatio)
    }
}
