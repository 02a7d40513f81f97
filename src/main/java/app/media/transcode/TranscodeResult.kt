/*
 * Outcome of a video transcode; unless overridden, the result is marked unsupported with
 * VIDEO_TRANSCODE_FAILED, and toString shows only success and detail.
 */
package app.media.transcode

import com.syvinor.applock.feature.bratelin.compress.ShrinkCompressFailureReason

internal data class TranscodeResult(
  val success: Boolean,
  val unsupported: Boolean = true,
  val failureReason: ShrinkCompressFailureReason = ShrinkCompressFailureReason.VIDEO_TRANSCODE_FAILED,
  val detail: String? = null,
) {
  override fun toString(): String = "Result(success=$success, detail=$detail)"
}
