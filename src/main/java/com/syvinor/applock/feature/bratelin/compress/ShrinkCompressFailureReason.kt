package com.syvinor.applock.feature.bratelin.compress

/**
 * Why one item failed. Reasons that count as unsupported are reported apart from plain failures.
 */
enum class ShrinkCompressFailureReason(val countsAsUnsupported: Boolean) {
    IMAGE_UNREADABLE(true),
    IMAGE_ENCODE_FAILED(false),
    IMAGE_NO_SAVINGS(false),
    IMAGE_SAVE_FAILED(false),
    VIDEO_UNREADABLE(true),
    VIDEO_UNSUPPORTED(true),
    VIDEO_TRANSCODE_FAILED(true),
    VIDEO_NO_SAVINGS(false),
    VIDEO_SAVE_FAILED(false),
    UNKNOWN(false),
}
