/*
 * Places one chosen signature on a page at a given rectangle.
 */
package com.syvinor.applock.feature.pdftools

data class SignatureStamp(
    val pageIndex: Int,
    val signatureId: String,
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float,
)
