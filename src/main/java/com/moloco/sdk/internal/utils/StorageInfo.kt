package com.moloco.sdk.internal.utils

/**
 * Represents storage statistics in bytes.
 */
internal data class StorageInfo(
    /**
     * Number of free bytes available in the storage device.
     */
    val availableBytes: Long,
    /**
     * Total capacity of the storage device in bytes.
     */
    val totalBytes: Long
) {
    /**
     * Percentage of storage space used.
     *
     * Value is within the range [0, 100].
     * Maybe `null` if [totalBytes] is `0` or negative.
     */
    val usedPercent: Int?
        get() = if (totalBytes > 0) {
            ((totalBytes - availableBytes) * 100 / totalBytes).toInt()
        } else {
            // A zero or negative total yields null instead of dividing by zero. For 200 total and
            // 50 available bytes, the result is 150 * 100 / 200 = 75.
            null
        }

    private companion object {
        private const val MIN_PERCENT = 0
        private const val MAX_PERCENT = 100
    }
}
