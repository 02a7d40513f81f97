package com.syvinor.applock.feature.pdftools

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * Renders [index] of the open document at the size of [page] and returns the bitmap.
 * Delegated to [PdfDocumentRenderer.renderLarge].
 */
internal fun renderPage(opened: PdfDocumentRenderer, index: Int, page: RectF): Bitmap? =
    opened.renderLarge(index, page.width().toInt(), page.height().toInt())
