/*
 * Builds and starts the intents that open a document in the matching in-app viewer activity. A
 * DocumentFile picks its activity from its DocType and carries its id, size, modification time,
 * content key and favorite flag as extras. A bare Uri picks its activity from a file extension in
 * buildViewIntent, and falls back to a plain ACTION_VIEW intent when no DocType matches. The
 * result and vault builders add their own extras on top of the Uri route, and every route grants
 * read permission on the Uri.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidbase.analytics.EventNames
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentFile

object DocumentViewerIntents {
    /**
     * Only buildIntent(context, doc) sets this key, the next three and EXTRA_IS_FAVORITE, so
     * intents built from a Uri lack them.
     */
    const val EXTRA_DOC_ID = "extra_doc_id"
    const val EXTRA_FILE_SIZE = "extra_file_size"
    const val EXTRA_LAST_MODIFIED = "extra_last_modified"
    const val EXTRA_CONTENT_KEY = "extra_content_key"
    /** The display name of the opened file. */
    const val EXTRA_FILE_NAME = "extra_file_name"
    /**
     * Only buildIntentFromVault sets this key, always to true, together with
     * EXTRA_VAULT_TEMP_PATH.
     */
    const val EXTRA_FROM_VAULT = "extra_from_vault"
    const val EXTRA_VAULT_TEMP_PATH = "extra_vault_temp_path"
    /**
     * Only buildResultIntent sets this key.
     */
    const val EXTRA_SAVED_NOTICE = "extra_saved_notice"
    const val EXTRA_IS_TOOL_RESULT = "extra_is_tool_result"
    const val EXTRA_IS_FAVORITE = "extra_is_favorite"
    const val RESULT_DOC_ID = "result_doc_id"
    const val RESULT_VAULT_URI = "result_vault_uri"

    /** Builds the viewer intent for [uri] and attaches a notice to show once the file is opened. */
    fun buildResultIntent(context: Context, uri: Uri, displayName: String, notice: String): Intent =
        buildViewIntent(context, uri, displayName)
            .putExtra(EXTRA_SAVED_NOTICE, notice)

    /** Builds the viewer intent for [uri], choosing the viewer from the extension of [displayName]. */
    fun buildIntent(context: Context, uri: Uri, displayName: String): Intent =
        buildViewIntent(context, uri, displayName)

    /** Builds the viewer intent for [doc] by its [DocType], carrying the document's metadata in extras. */
    fun buildIntent(context: Context, doc: DocumentFile): Intent {
        // Logs an open event on every build, including the build made by open(context, doc).
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_docviewer_file_open.name), true)
        // The when is used as a value and has no else, so it must cover every DocType; a new
        // DocType value will not compile until it gets a branch here.
        val intent = when (doc.type) {
            DocType.PDF -> Intent(context, PdfViewerActivity::class.java).apply {
                data = doc.uri
                putExtra(EXTRA_FILE_NAME, doc.name)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            DocType.WORD -> Intent(context, DocxViewerActivity::class.java).apply {
                data = doc.uri
                putExtra(EXTRA_FILE_NAME, doc.name)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            DocType.EXCEL -> Intent(context, ExcelViewerActivity::class.java).apply {
                data = doc.uri
                putExtra(EXTRA_FILE_NAME, doc.name)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            DocType.PPT -> Intent(context, PptViewerActivity::class.java).apply {
                data = doc.uri
                putExtra(EXTRA_FILE_NAME, doc.name)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        // The metadata extras are added after the branch, so all four viewer types get the same
        // five; putExtra returns the same Intent, which lets the calls chain.
        return intent
            .putExtra(EXTRA_DOC_ID, doc.id)
            .putExtra(EXTRA_FILE_SIZE, doc.size)
            .putExtra(EXTRA_LAST_MODIFIED, doc.lastModified)
            .putExtra(EXTRA_CONTENT_KEY, doc.contentKey)
            .putExtra(EXTRA_IS_FAVORITE, doc.isFavorite)
    }

    /**
     * No analytics call here, because buildIntent(context, doc) already logs the open event.
     */
    fun open(context: Context, doc: DocumentFile) {
        context.startActivity(buildIntent(context, doc))
    }

    /**
     * Logs here because the Uri overload of buildIntent does not log. The display name is the
     * Uri's last path segment, or "document" when the Uri has none; that name has no dot, so the
     * extension then comes from the Uri fallbacks.
     */
    fun open(context: Context, uri: Uri) {
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_docviewer_file_open.name), true)
        context.startActivity(buildIntent(context, uri, uri.lastPathSegment ?: "document"))
    }

    /**
     * Logs once, then reuses the Uri route, which does not log, and adds the vault flag and the
     * temporary file path for the viewer.
     */
    fun buildIntentFromVault(
        context: Context,
        uri: Uri,
        displayName: String,
        tempPath: String,
    ): Intent {
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_docviewer_file_open.name), true)
        return buildIntent(context, uri, displayName)
            .putExtra(EXTRA_FROM_VAULT, true)
            .putExtra(EXTRA_VAULT_TEMP_PATH, tempPath)
    }

    private fun buildViewIntent(context: Context, uri: Uri, displayName: String): Intent {
        // "report.v1.final.docx" → "docx" ; falls back to the URL's extension, then to the last path segment.
        val ext = displayName.substringAfterLast('.', "").lowercase()
            .ifEmpty {
                // Only an extension taken from displayName is lowercased; the two fallbacks pass
                // to DocType.fromExtension as returned, so "SCAN.PDF" in the Uri path gives "PDF".
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()).orEmpty()
                    .ifEmpty { uri.lastPathSegment?.substringAfterLast('.', "").orEmpty() }
            }
        // A DocType branch builds the same activity intent as the DocumentFile route, but it uses
        // displayName as the file name and adds no metadata extras.
        return when (DocType.fromExtension(ext)) {
            DocType.PDF -> Intent(context, PdfViewerActivity::class.java).apply {
                data = uri
                putExtra(EXTRA_FILE_NAME, displayName)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            DocType.WORD -> Intent(context, DocxViewerActivity::class.java).apply {
                data = uri
                putExtra(EXTRA_FILE_NAME, displayName)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            DocType.EXCEL -> Intent(context, ExcelViewerActivity::class.java).apply {
                data = uri
                putExtra(EXTRA_FILE_NAME, displayName)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            DocType.PPT -> Intent(context, PptViewerActivity::class.java).apply {
                data = uri
                putExtra(EXTRA_FILE_NAME, displayName)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // With no DocType match, the Uri goes to any app that handles ACTION_VIEW, with a
            // wildcard MIME type and no file-name extra.
            null -> Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "*/*")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }
}
