package camera

import android.media.ImageReader

/** The image reader that feeds a post-processing step. */
class ImageProcessorReader(@JvmField val reader: ImageReader)
