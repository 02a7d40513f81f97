/*
 * Groups one scan's photo and video candidates with counts of videos excluded for four reasons,
 * and computes savings totals when it is built.
 */
package app.bratelin.model

data class ShrinkScanSummary(
    val photoCandidates: List<ShrinkCandidate>,
    val videoCandidates: List<ShrinkCandidate>,
    val excludedVideoOverSizeCount: Int = 0,
    val excludedVideoOverDurationCount: Int = 0,
    val excludedVideoUnsupportedCount: Int = 0,
    val excludedVideoUnreadableCount: Int = 0,
) {
    /**
     * Computed once at construction, so an empty list gives 0.
     */
    val photoSavingsBytes: Long = photoCandidates.sumOf { it.estimatedSavingsBytes }
    val videoSavingsBytes: Long = videoCandidates.sumOf { it.estimatedSavingsBytes }
    /**
     * Sum of the four exclusion counters; for example, 2 over size plus 1 unreadable gives 3.
     */
    val excludedVideoTotalCount: Int =
        excludedVideoOverSizeCount +
            excludedVideoOverDurationCount +
            excludedVideoUnsupportedCount +
            excludedVideoUnreadableCount
}
