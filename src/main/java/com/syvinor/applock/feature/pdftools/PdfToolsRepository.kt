package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.net.Uri
import com.syvinor.applock.feature.docviewer.DocumentMaterializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Entry points of the PDF tools that work on plain uris, and the failures they report. */
object PdfToolsRepository {

    /** Why a document could not be used by a PDF tool. */
    sealed class PdfToolsException : Exception() {
        /** The document needs a password. */
        object PasswordProtected : PdfToolsException()

        /** The input is over the size or page limits. */
        object TooLarge : PdfToolsException()

        /** The input could not be read as a PDF or an image. */
        object Unreadable : PdfToolsException()
    }

    /** Builds one PDF from the photos and saves it in Downloads as `<baseName>.pdf`. */
    fun imagesToPdf(context: Context, uris: List<Uri>, baseName: String): SavedDocument {
        val built = PhotoPdfBuilder.build(context, uris)
        return ExportSaver.saveToDownloads(context, built, "$baseName.pdf")
    }

    /**
     * Opens the document at [uri] once and throws the [PdfToolsException] that explains why it
     * cannot be used; returns its page count when it loads.
     */
    suspend fun inspect(context: Context, uri: Uri): Int = withContext(Dispatchers.IO) {
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "document.pdf"
        val materialized = try {
            DocumentMaterializer.materialize(context, uri, name)
        } catch (e: IllegalStateException) {
            throw PdfToolsException.Unreadable
        }
        materialized.use {
            if (it.file.length() > PdfDocumentEditor.MAX_TOTAL_INPUT_BYTES) throw PdfToolsException.TooLarge
            PdfDocumentEditor.pageCountOf(context, it.file)
        }
    }
}
