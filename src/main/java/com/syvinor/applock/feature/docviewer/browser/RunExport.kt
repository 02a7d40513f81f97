/*
 * Exports the chosen pages of a PDF on the IO dispatcher, with runCatching turning any exception
 * into a failed Result. Back on the caller's context it clears the busy state, then shows the
 * export result or a long toast.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.widget.Toast
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.pdftools.PdfExportResult
import com.syvinor.applock.feature.pdftools.PdfPageExporter
import com.syvinor.applock.feature.pdftools.PdfToolsRepository.PdfToolsException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentBrowserActivity.runExport(doc: DocumentFile, pages: Set<Int?>) {
    val result = withContext<Result<PdfExportResult>>(Dispatchers.IO) {
        runCatching { PdfPageExporter.export(getApplicationContext(), doc, pages) }
    }

    clearBusy()
    // Clearing busy comes first so it happens on both paths.
    result
        .onSuccess { exported -> showExportResult(exported) }
        .onFailure { t ->
            val msgRes: Int? = if (t is PdfToolsException.PasswordProtected) R.string.SBUA2253
            else if (t is PdfToolsException.TooLarge) R.string.SBUA2254
            else R.string.SBUA2252
            Toast.makeText(this@runExport, getString(msgRes!!), Toast.LENGTH_LONG).show()
        }
}
