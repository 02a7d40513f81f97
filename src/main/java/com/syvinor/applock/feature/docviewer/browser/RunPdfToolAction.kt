/*
 * Extracts the chosen pages of a PDF into new files saved beside the source, showing a busy
 * message while the work runs through the activity's runPdfTool.
 */
package com.syvinor.applock.feature.docviewer.browser

import androidx.lifecycle.lifecycleScope
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import kotlinx.coroutines.launch

internal class RunPdfToolAction(
    private val activity: DocumentBrowserActivity,
    private val file: DocumentFile,
    private val pages: IntArray,
    private val otherPart: Boolean,
) : (String) -> Unit {
    override fun invoke(outName: String) {
        // Converting to a set means repeated page numbers are extracted only once.
        val pageSet = pages.toSet()
        val messageRes = R.string.SBUA2337
        val task = {
            // The picked pages become the first file; with otherPart the remaining pages follow as a
            // second one, both saved beside the source.
            com.syvinor.applock.feature.pdftools.PdfDocumentEditor.extractPages(activity.applicationContext, file, pageSet, otherPart)
                .mapIndexed { i, part ->
                    com.syvinor.applock.feature.pdftools.ExportSaver.saveBeside(
                        activity.applicationContext, file, part, "_part${i + 1}", if (i == 0) outName else null,
                    )
                }
        }
        val successMsg = R.string.SBUA2252

        activity.showBusy(messageRes)
        activity.lifecycleScope.launch {
            // The task lambda is handed over without being run, so the extraction happens inside
            // runPdfTool within this lifecycle-scoped coroutine.
            activity.runPdfTool(task, successMsg)
        }
    }
}
