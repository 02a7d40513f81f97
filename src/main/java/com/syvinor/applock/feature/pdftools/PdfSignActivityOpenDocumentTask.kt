/*
 * Opens the PDF on the IO dispatcher, then back on the caller's context either stores the document
 * and starts signing, or shows the error and finishes.
 */
package com.syvinor.applock.feature.pdftools

import android.net.Uri
import android.view.View
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens the source PDF off the main thread, then starts signing it. */
internal suspend fun PdfSignActivity.openDocumentTask(uri: Uri) {
    val opened = withContext(Dispatchers.IO) { openDocumentOpened(uri) }
    // If the activity is gone, close any opened document here, since nothing else will hold it.
    if (isFinishing || isDestroyed) {
        opened.getOrNull()?.close()
        return
    }
    binding.progress.visibility = View.GONE
    opened.fold(
        onSuccess = { document ->
            this.document = document
            startSigning(document)
            inspectDocument(uri)
        },
        onFailure = { e ->
            Toast.makeText(this, errorMessage(e), Toast.LENGTH_LONG).show()
            finish()
        },
    )
}
