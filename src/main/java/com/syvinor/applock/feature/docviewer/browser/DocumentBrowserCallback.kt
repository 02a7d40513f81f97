/*
 * Holds one deferred action chosen by mode, with its two inputs passed untyped and cast back in
 * invoke. Mode 0 expects a Uri and a SavedDocument. Mode 1 expects a DocumentFile and a list of
 * ints, and any other mode expects a DocumentFile and a map of int to int. The result is always
 * Unit.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.net.Uri
import app.callback.ActionCallback
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.docviewer.viewer.DocumentViewerIntents
import com.syvinor.applock.feature.pdftools.ExportSaver
import com.syvinor.applock.feature.pdftools.SaveAsDialog
import com.syvinor.applock.feature.pdftools.SavedDocument

/** Opens a saved PDF in the viewer, or asks for a file name before signing or rotating a document. */
internal class DocumentBrowserCallback(
  private val activity: DocumentBrowserActivity,
  private val primary: Any?,
  private val secondary: Any?,
  private val mode: Int,
) : ActionCallback {
  override fun invoke(): Any? {
    when (mode) {
      0 -> {
        val uri = primary as Uri
        val saved = secondary as SavedDocument
        // The viewer is skipped if the activity is finishing or destroyed. viewerLaunching is set
        // before startActivity, so an interstitial that loads afterward is not shown over the
        // viewer.
        if (!activity.isFinishing && !activity.isDestroyed) {
          activity.viewerLaunching = true
          // The title is built by putting the saved display name in place of "_value_" in the
          // string resource.
          val title = activity.getString(R.string.SBUA2344).replace("_value_", saved.displayName)
          activity.startActivity(
            DocumentViewerIntents.buildResultIntent(activity, uri, saved.displayName, title),
          )
        }
      }
      1 -> {
        val file = primary as DocumentFile
        val ids = secondary as List<Int>
        // The dispatcher code is 0 for signing and 2 for rotating. The name entered in the dialog
        // is passed to the dispatcher as a String.
        val dispatcher = PdfToolDispatcher(activity, file, ids, 0)
        SaveAsDialog.show(activity, ExportSaver.suggestedBaseName(file, "_signed")) { dispatcher(it as String) }
      }
      else -> {
        val file = primary as DocumentFile
        val angles = secondary as Map<Int, Int>
        val dispatcher = PdfToolDispatcher(activity, file, angles, 2)
        SaveAsDialog.show(activity, ExportSaver.suggestedBaseName(file, "_rotated")) { dispatcher(it as String) }
      }
    }
    return Unit
  }
}
