/*
 * Bundles the video extractor and an optional audio extractor with their track indices, a source
 * label and any file descriptors held open.
 */
package app.media.transcode

import android.media.MediaExtractor
import android.os.ParcelFileDescriptor

internal data class OpenedMedia(
    val videoExtractor: MediaExtractor,
    val audioExtractor: MediaExtractor?,
    val videoIndex: Int,
    val audioIndex: Int,
    val source: String,
    val pfds: List<ParcelFileDescriptor> = emptyList(),
)
