/*
 * Mode 0 shows a busy state, then runs the export of the chosen pages in a coroutine. Any other
 * mode asks for a file name and hands it to a PdfToolDispatcher with code 1.
 */
package com.syvinor.applock.feature.docviewer.browser

import androidx.lifecycle.lifecycleScope
import app.callback.ActionCallback
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.pdftools.ExportSaver
import com.syvinor.applock.feature.pdftools.SaveAsDialog
import kotlinx.coroutines.launch

/** Exports the chosen pages, or asks for a file name before editing them. */
internal class DocumentExportAction(private val activity: DocumentBrowserActivity,
  private val file: DocumentFile,
  private val ids: IntArray,
  private val mode: Int) :
  ActionCallback {
  override fun invoke(): Any? {
    when (mode) {
      0 -> {
        // Converting to a set drops any duplicate page ids before the export.
        val set = ids.toSet()
        activity.showBusy(R.string.SBUA2351)
        // The export runs in the activity's lifecycle scope, so it is cancelled if the activity is
        // destroyed.
        activity.lifecycleScope.launch { activity.runExport(file, set) }
      }
      else -> {
        val dispatcher = PdfToolDispatcher(activity, file, ids, 1)
        SaveAsDialog.show(activity, ExportSaver.suggestedBaseName(file, "_edited")) { dispatcher(it as String) }
      }
    }
    return Unit
  }
}
