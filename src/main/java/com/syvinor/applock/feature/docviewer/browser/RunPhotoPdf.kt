/*
 * Builds one PDF from the given image URIs and saves it under the chosen name through ExportSaver.
 * On success it refreshes the browser and shows the saved document; on failure it toasts a message
 * chosen by the exception type.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.net.Uri
import android.view.View
import android.widget.Toast
import com.syvinor.applock.R
import com.syvinor.applock.feature.pdftools.ExportSaver
import com.syvinor.applock.feature.pdftools.PdfToolsRepository
import com.syvinor.applock.feature.pdftools.PhotoPdfBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentBrowserActivity.runPhotoPdf(uris: List<Uri>, chosenName: String) {
    // Building and saving both run inside runCatching, so an exception from either one becomes a
    // failed Result.
    val result = withContext(Dispatchers.IO) {

        // Build PDF & save
         runCatching {
            val built = PhotoPdfBuilder.build(applicationContext, uris)
            val saved = ExportSaver.saveToDownloads(applicationContext, built, chosenName)
            saved
        }
    }
    // The progress bar and busy state are cleared before either branch runs, so they are reset on
    // success and on failure alike.
    binding.progressBar.visibility = View.GONE
    clearBusy()

    result.onSuccess { saved ->
        viewModel.requestScrollToTop()
        viewModel.refresh(true)
        updateRecentTool()
        showToolResult(listOf(saved))
    }.onFailure { error ->
        val msg = when (error) {
            is PdfToolsRepository.PdfToolsException.PasswordProtected ->
                getString(R.string.SBUA2253)
            is PdfToolsRepository.PdfToolsException.Unreadable ->
                getString(R.string.SBUA2343)
            is PdfToolsRepository.PdfToolsException.TooLarge ->
                getString(R.string.SBUA2254)
            else -> getString(R.string.SBUA2252)
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }
}
