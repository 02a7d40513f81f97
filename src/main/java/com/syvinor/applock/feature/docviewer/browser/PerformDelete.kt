/*
 * Runs a batch delete off the main thread, then acts on the kind of result it gets. Deleted
 * documents go to the ViewModel, and documents that need the user's consent go through a system
 * approval flow. Failures are shown by count. pendingDeleteList is cleared when everything was
 * deleted or when nothing is left waiting for approval.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.IntentSenderRequest
import com.syvinor.applock.feature.docviewer.DocumentDeleteHelper
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes the given documents, asking the user for approval where needed. */
internal suspend fun DocumentBrowserActivity.performDelete(docs: List<DocumentFile>) {
    // The helper runs on the IO dispatcher, and the branches below resume on the caller's context,
    // because they touch the ViewModel, the UI and the launchers.
    val result = withContext(Dispatchers.IO) {
        DocumentDeleteHelper.attemptDeleteBatch(applicationContext, docs)
    }

    when (result) {
        is com.syvinor.applock.feature.docviewer.DeleteBatchResult.AllDeleted -> {
            viewModel.onDocumentsDeleted(result.deletedDocs)
            pendingDeleteList = emptyList()
        }
        is com.syvinor.applock.feature.docviewer.DeleteBatchResult.NeedsApproval -> {
            // Documents deleted without consent are reported before any prompt, so the list
            // updates even if the user declines the dialog.
            if (result.deletedDocs.isNotEmpty()) {
                viewModel.onDocumentsDeleted(result.deletedDocs)
            }

            // With nothing left to approve, it returns early and no dialog is launched.
            if (result.pendingDocs.isEmpty()) {
                pendingDeleteList = emptyList()
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30+: multi-item contract approval
                deleteRequestDocs = result.pendingDocs
                // deleteRequestDocs keeps the documents that are waiting for the system dialog's
                // answer.
                val intentSender = MediaStore.createDeleteRequest(
                    contentResolver,
                    result.pendingDocs.map { it.uri }
                )
                deleteRequestLauncher.launch(
                    IntentSenderRequest.Builder(intentSender).build()
                )
            } else {
                // API < 30: per-item deletion
                startApi29Delete(result.pendingDocs)
            }
        }
        is com.syvinor.applock.feature.docviewer.DeleteBatchResult.PartialFailure -> {
            if (result.deletedDocs.isNotEmpty()) {
                viewModel.onDocumentsDeleted(result.deletedDocs)
            }
            // Documents that were deleted are reported first, and then the failure count is shown.
            showDeleteFailures(result.failedCount)
        }
    }
}
