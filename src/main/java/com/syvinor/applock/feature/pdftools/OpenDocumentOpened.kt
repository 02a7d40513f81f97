/*
 * Opens a renderer for the document and returns any thrown exception as a failed Result.
 */
package com.syvinor.applock.feature.pdftools

import android.net.Uri

internal suspend fun PdfSignActivity.openDocumentOpened(uri: Uri): Result<PdfDocumentRenderer> =
    runCatching { PdfDocumentRenderer.open(this, uri, fileName) }
