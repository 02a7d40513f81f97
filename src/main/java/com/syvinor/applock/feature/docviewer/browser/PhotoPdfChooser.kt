/*
 * Takes the chosen option string and, in the activity's lifecycle scope, runs runPhotoPdf with the
 * photo uris captured at construction.
 */
package com.syvinor.applock.feature.docviewer.browser

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import android.net.Uri

class PhotoPdfChooser(private val activity: DocumentBrowserActivity, private val uris: List<Uri>) : (String) -> Unit {
    override operator fun invoke(chosen: String) { activity.lifecycleScope.launch { activity.runPhotoPdf(uris, chosen) } }
}
