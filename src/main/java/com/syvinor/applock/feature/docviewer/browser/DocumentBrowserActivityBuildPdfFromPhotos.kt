/*
 * Suspends until the activity is resumed and shows the save confirmation; on confirm, it launches
 * a lifecycle-scoped coroutine that builds a PDF from the photo URIs, named from
 * photoPdfBaseName().
 */
package com.syvinor.applock.feature.docviewer.browser

import android.net.Uri

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch

import com.syvinor.applock.feature.pdftools.SaveAsDialog

internal suspend fun DocumentBrowserActivity.buildPdfFromPhotos(uris: List<Uri>) {
    lifecycle.withResumed {
        SaveAsDialog.confirmSave(this) { lifecycleScope.launch { runPhotoPdf(uris, photoPdfBaseName()) } }
    }
}
