/*
 * Reads the document's signing traits off the main thread, then either closes the screen for
 * encrypted files or enables signing and flags existing digital signatures.
 */
package com.syvinor.applock.feature.pdftools

import android.net.Uri
import android.view.View
import android.widget.Toast
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PdfSignActivity.inspectDocument(uri: Uri) {
    val traits = withContext(Dispatchers.IO) {
        // A failed read yields null traits, which count as neither encrypted nor signed, so
        // signing still goes ahead.
        runCatching { PdfDocumentEditor.signingTraits(applicationContext, uri, fileName) }.getOrNull()
    }
    if (isFinishing || isDestroyed) return
    if (traits?.encrypted == true) {
        Toast.makeText(this, getString(R.string.SBUA2253), Toast.LENGTH_LONG).show()
        finish()
        return
    }
    signatureReady = true
    updateDoneEnabled()
    if (traits?.digitallySigned == true) {
        SRMapper.instance.set(binding.tvSignedNotice, R.string.SBUA2456)
        binding.tvSignedNotice.visibility = View.VISIBLE
    }
}
