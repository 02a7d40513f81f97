package com.syvinor.applock.feature.pdftools

/**
 * Width / height aspect ratio of a page from the open document,
 * delegated to [PdfDocumentRenderer.aspectOf].
 */
internal fun pageAspect(opened: PdfDocumentRenderer, index: Int): Float = opened.aspectOf(index)
