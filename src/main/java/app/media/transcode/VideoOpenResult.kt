/*
 * Records an opened video extractor with its track index, source and strategy labels, and an
 * optional file descriptor.
 */
package app.media.transcode

import android.media.MediaExtractor
import android.os.ParcelFileDescriptor

internal data class VideoOpenResult(
    val extractor: MediaExtractor,
    val videoIndex: Int,
    val source: String,
    val strategy: String,
    val pfd: ParcelFileDescriptor?,
)
