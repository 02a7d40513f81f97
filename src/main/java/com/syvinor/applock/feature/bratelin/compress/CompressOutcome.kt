/*
 * Result of one compression attempt: either success with bytes saved and an output path, or a
 * failure reason with optional detail.
 */
package com.syvinor.applock.feature.bratelin.compress

data class CompressOutcome(
    val success: Boolean,
    val bytesSaved: Long = 0L,
    val outputPath: String? = null,
    val unsupported: Boolean = false,
    val failureReason: ShrinkCompressFailureReason? = null,
    val failureDetail: String? = null,
) {
    companion object {
        /**
         * Failures take their unsupported flag from the reason's countsAsUnsupported.
         */
        fun fail(
            reason: ShrinkCompressFailureReason,
            detail: String? = null,
        ) = CompressOutcome(
            success = false,
            failureReason = reason,
            unsupported = reason.countsAsUnsupported,
            failureDetail = detail,
        )
    }
}
