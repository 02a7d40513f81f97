/*
 * Merges the documents into a temporary PDF and saves it beside the first document with the
 * "_merged" suffix and the given name, all on IO inside runCatching. Afterwards the progress bar,
 * the merge button and the busy state are reset whatever the outcome. Success leaves multi-select,
 * scrolls to the top, forces a refresh and shows the saved file, and failures get the same toast
 * mapping as export.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.view.View
import android.widget.Toast
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.pdftools.ExportSaver
import com.syvinor.applock.feature.pdftools.PdfDocumentEditor
import com.syvinor.applock.feature.pdftools.PdfToolsRepository.PdfToolsException
import com.syvinor.applock.feature.pdftools.SavedDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentBrowserActivity.runMerge(docs: List<DocumentFile>, name: String) {
    val result = withContext<Result<SavedDocument>>(Dispatchers.IO) {
        runCatching({
            val tempFile = PdfDocumentEditor.merge(getApplicationContext(), docs)
            ExportSaver.saveBeside(
                getApplicationContext(),
                docs.first(),
                tempFile,
                "_merged",
                name
            )
        })
    }

    binding.progressBar.setVisibility(View.GONE)
    binding.btnActionMerge.setEnabled(true)
    clearBusy()
    result
        .onSuccess { saved: SavedDocument ->
            viewModel.exitMultiSelect()
            viewModel.requestScrollToTop()
            viewModel.refresh(true)
            showToolResult(listOf(saved))
        }
        .onFailure { t ->
            val msgRes: Int? = if (t is PdfToolsException.PasswordProtected) R.string.SBUA2253
            else if (t is PdfToolsException.TooLarge) R.string.SBUA2254
            else R.string.SBUA2252
            Toast.makeText(this@runMerge, getString(msgRes!!), Toast.LENGTH_LONG).show()
        }
}
