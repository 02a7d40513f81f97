package app.media.transcode

/**
 * Outcome of one transcode. detail carries a failure code and, if any, extra lines.
 */
internal data class TranscodeResult(
  val success: Boolean,
  val detail: String? = null,
) {
  override fun toString(): String = "Result(success=$success, detail=$detail)"
}
