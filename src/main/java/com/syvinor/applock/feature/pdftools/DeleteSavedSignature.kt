/*
 * Deletes a saved signature on the IO dispatcher, then clears its on-screen traces.
 */
package com.syvinor.applock.feature.pdftools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PdfSignActivity.deleteSaved(id: String) {
    withContext(Dispatchers.IO) { SignatureStore.delete(applicationContext, id) }
    // Skip the UI updates if the activity closed during the deletion.
    if (isFinishing || isDestroyed) return
    binding.vPlacements.removeSignature(id)
    signatureBitmaps.remove(id)
    openSavedSignatures(false)
}
