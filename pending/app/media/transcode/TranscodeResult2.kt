/*
 * Holds one transcode outcome: a success flag, an unsupported flag defaulting to true, a failure
 * reason and optional detail.
 */
package app.media.transcode

import com.syvinor.applock.feature.bratelin.compress.ShrinkCompressFailureReason

internal data class TranscodeResult(
    val success: Boolean,
    val unsupported: Boolean = true,
    val failureReason: ShrinkCompressFailureReason = ShrinkCompressFailureReason.VIDEO_TRANSCODE_FAILED,
    val detail: String? = null,
)
