package com.syvinor.applock.feature.docviewer

import com.syvinor.applock.feature.docviewer.model.DocumentFile

/** Outcome of deleting one or more files inside a batch operation. */
sealed class DeleteBatchResult {
    data class AllDeleted(
        val deletedDocs: List<DocumentFile>
    ) : DeleteBatchResult()

    /**
     * Chosen whenever any doc is pending, even if others failed. The failed count is then dropped.
     */
    data class NeedsApproval(
        val deletedDocs: List<DocumentFile>,
        val pendingDocs: List<DocumentFile>
    ) : DeleteBatchResult()

    data class PartialFailure(
        val deletedDocs: List<DocumentFile>,
        val failedCount: Int
    ) : DeleteBatchResult()
}
