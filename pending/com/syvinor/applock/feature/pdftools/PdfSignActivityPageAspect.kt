package com.syvinor.applock.feature.pdftools

/**
 * Width / height aspect ratio of a page from the open document,
 * delegated to [PdfDocument.aspectOf].
 */
internal fun pageAspect(opened: PdfDocument, index: Int): Float = opened.aspectOf(index)
