package com.syvinor.applock.feature.pdftools

import android.graphics.Bitmap

/**
 * Loads persisted signatures, reusing [known] bitmaps and decoding the rest.
 * Returns `(ids, entries)`, keeping only loadable signatures in id order.
 * Runs file I/O; called off the main thread.
 */
internal fun PdfSignActivity.loadSavedSignatures(
    known: Map<String, Bitmap>,
): Pair<List<String>, List<Pair<String, Bitmap>>> {
    val saved = SignatureStore.list(applicationContext)
    // Known bitmaps skip decoding; ids neither source can supply are dropped, so entries can be
    // shorter than saved.
    val entries = saved
        .mapNotNull { id ->
            (known[id] ?: SignatureStore.load(applicationContext, id))?.let { id to it }
        }
    return saved to entries
}
