/*
 * Loads bitmaps for the given signature ids on the IO dispatcher and applies them to the
 * placements view.
 */
package com.syvinor.applock.feature.pdftools

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PdfSignActivity.loadPlacedSignatures(missing: List<String>) {
    val loaded = withContext(Dispatchers.IO) {
        missing.associateWith { id ->
            runCatching { SignatureStore.load(applicationContext, id) }.getOrNull()
        }
    }
    if (isFinishing || isDestroyed) return
    // An id whose load threw or gave null loses its placement instead of being cached.
    loaded.forEach { (id, bitmap) ->
        if (bitmap != null) signatureBitmaps[id] = bitmap
        else binding.vPlacements.removeSignature(id)
    }
    binding.vPlacements.invalidate()
    updateDoneEnabled()
}
