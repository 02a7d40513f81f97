package com.syvinor.applock.feature.pdftools

import android.graphics.Bitmap
import android.widget.Toast
import com.syvinor.applock.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Persists a freshly drawn signature off the main thread, then refreshes the sheet's
 * reference and places it on the current page.
 */
internal suspend fun PdfSignActivity.saveAndPlace(bitmap: Bitmap) {
    val id = withContext(Dispatchers.IO) { saveSignature(bitmap) }
    // Stop if the activity closed while saving; the signature may already be stored.
    if (isFinishing || isDestroyed) return
    // A null id means saving threw, so the signature is neither cached nor placed.
    if (id == null) {
        Toast.makeText(
            this,
            getString(R.string.SBUA2460),
            Toast.LENGTH_LONG,
        ).show()
        return
    }
    signatureBitmaps[id] = bitmap
    binding.vPlacements.add(id, bitmap)
}
