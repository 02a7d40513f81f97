package com.syvinor.applock.feature.pdftools

/** A page rectangle in PDF user space: lower-left origin and size. */
internal data class PageBox(
    val left: Float,
    val bottom: Float,
    val width: Float,
    val height: Float,
)
