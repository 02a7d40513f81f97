package camera

import android.media.ImageReader

/** Wraps a platform image reader for listeners that take the wrapper. */
class ImageReaderAdapter(@JvmField val reader: ImageReader)
