/*
 * Pairs a saved document's display name with a nullable Uri.
 */
package com.syvinor.applock.feature.pdftools

import android.net.Uri

data class SavedDocument(
    val displayName: String,
    val uri: Uri?,
)
