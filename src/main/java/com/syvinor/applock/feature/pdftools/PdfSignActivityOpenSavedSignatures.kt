package com.syvinor.applock.feature.pdftools

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads saved signatures off the main thread, then opens the appropriate entry state. */
internal suspend fun PdfSignActivity.openSavedSignatures(
    known: Map<String, Bitmap>,
    drawIfNone: Boolean,
) {
    val (saved, entries) = withContext(Dispatchers.IO) { loadSavedSignatures(known) }
    // The activity may have closed while loading; touch no views then.
    if (isFinishing || isDestroyed) return
    entries.forEach { (id, bitmap) -> signatureBitmaps[id] = bitmap }
    when {
        // Both branches pass saved.size, which also counts ids whose bitmaps failed to load.
        entries.isNotEmpty() -> showSignatureSheet(entries, saved.size)
        drawIfNone -> addSignature(saved.size)
        else -> Unit
    }
}
