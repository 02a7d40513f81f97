package com.syvinor.applock.feature.pdftools

import android.graphics.Bitmap

/** Persists a freshly drawn signature, returning its id or null on failure.
 * Runs file I/O; called off the main thread. */
internal fun PdfSignActivity.saveSignature(bitmap: Bitmap): String? =
    runCatching { SignatureStore.save(applicationContext, bitmap) }.getOrNull()
