/*
 * Turns a picked output name into one of three PDF edits on a single file: signature stamping,
 * page removal or page rotation. The int kind picks the edit and the meaning of the untyped
 * payload; it then builds a matching PdfToolTask, shows the busy message and runs the task through
 * the activity's runPdfTool in the activity's lifecycle scope.
 */
package com.syvinor.applock.feature.docviewer.browser

import androidx.lifecycle.lifecycleScope
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import kotlinx.coroutines.launch

internal class PdfToolDispatcher(
    private val activity: DocumentBrowserActivity,
    private val file: DocumentFile,
    private val payload: Any?,
    private val kind: Int,
) : (String) -> Unit {

    override fun invoke(outName: String) {
        // The dispatcher's kind and PdfToolTask's kind use different numbers: 0 here maps to task
        // kind 2, 1 to 0, and anything else to 1.
        when (kind) {
            0 -> {
                // Kind 0 carries the signature stamps to place; only this case uses its own
                // success message.
                val marks = payload as List<*>
                val messageRes = R.string.SBUA2458
                val successMsg = R.string.SBUA2460
                val task = PdfToolTask(2, file, activity, marks, outName)
                activity.showBusy(messageRes)
                activity.lifecycleScope.launch {
                    activity.runPdfTool({ task() as List<com.syvinor.applock.feature.pdftools.SavedDocument> }, successMsg)
                }
            }

            1 -> {
                val pages = payload as IntArray
                // Turning the page array into a set drops repeats, so [2, 2, 5] removes pages {2,
                // 5}.
                val set = pages.toSet()
                val messageRes = R.string.SBUA2302
                val task = PdfToolTask(0, file, activity, set, outName)
                val successMsg = R.string.SBUA2252
                activity.showBusy(messageRes)
                activity.lifecycleScope.launch {
                    activity.runPdfTool({ task() as List<com.syvinor.applock.feature.pdftools.SavedDocument> }, successMsg)
                }
            }

            else -> {
                // Any kind other than 0 or 1 is treated as rotation, with the payload read as a
                // page-to-rotation map.
                val rotations = payload as Map<*, *>
                val messageRes = R.string.SBUA2322
                val task = PdfToolTask(1, file, activity, rotations, outName)
                val successMsg = R.string.SBUA2252
                activity.showBusy(messageRes)
                activity.lifecycleScope.launch {
                    activity.runPdfTool({ task() as List<com.syvinor.applock.feature.pdftools.SavedDocument> }, successMsg)
                }
            }
        }
    }
}
