/*
 * Handles the result of an activity launched for PhotoExportResultActivity. On success it reads
 * the Uris returned under "extra_encrypted_uris" and keeps the activity's own uris that appear
 * among them. It shows a toast when none match; otherwise it passes the matching indexes and Uris
 * to afterVault in a coroutine.
 */
package com.syvinor.applock.feature.pdftools

import android.app.Activity
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import com.syvinor.applock.R
import kotlinx.coroutines.launch
import androidx.activity.result.ActivityResultCallback

class VaultResultHandler(private val activity: PhotoExportResultActivity) : ActivityResultCallback<Any?> {

    override fun onActivityResult(p1: Any?) {
        val result = p1 as ActivityResult
        // Any result other than RESULT_OK ends here silently, with no toast.
        if (result.resultCode != Activity.RESULT_OK) return
        val encrypted = result.data
            ?.let { intent ->
                intent.getParcelableArrayListExtra<Uri>("extra_encrypted_uris")
            }
            ?.toSet()
            .orEmpty()
        // Indexes follow the order of activity.uris, and a missing extra or missing data gives an
        // empty set, so nothing matches.
        val importedIndexes = activity.uris
            .indices
            .filter { idx -> activity.uris[idx] in encrypted }
        if (importedIndexes.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.SBUA2273), Toast.LENGTH_LONG).show()
            return
        }
        val importedUris = importedIndexes.map { idx -> activity.uris[idx] }
        // The coroutine runs in the activity's lifecycle scope, so it is cancelled if the activity
        // is destroyed.
        activity.lifecycleScope.launch {
            activity.afterVault(importedIndexes, importedUris)
        }
    }
}
