/*
 * Runs a PDF tool's work on the IO dispatcher, clears the busy state, then either scrolls to the
 * top, force-refreshes and shows the saved documents, or toasts an error message.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.widget.Toast
import com.syvinor.applock.feature.pdftools.SavedDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentBrowserActivity.runPdfTool(work: () -> List<SavedDocument>, failureRes: Int) {
    val result = withContext(Dispatchers.IO) { runCatching { work() } }
    clearBusy()
    if (result.isSuccess) {
        val saved: List<SavedDocument> = result.getOrThrow()
        viewModel.requestScrollToTop()
        viewModel.refresh(true)
        showToolResult(saved)
        return
    }
    val error = result.exceptionOrNull()
    // When isSuccess is false, the Result holds an exception, so this check always passes here.
    if (error != null) {
        Toast.makeText(this, pdfToolsErrorMessage(error, failureRes), Toast.LENGTH_LONG).show()
    }
}
