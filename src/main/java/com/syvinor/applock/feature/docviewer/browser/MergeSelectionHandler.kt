/*
 * Starts merging the chosen files into one output named by the user, first putting the browser
 * screen into its busy state.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import kotlinx.coroutines.launch

internal class MergeSelectionHandler(
    private val activity: DocumentBrowserActivity,
    private val files: ArrayList<DocumentFile>,
) : (String) -> Unit {
    override fun invoke(outName: String) {
        // The spinner is shown and the merge button disabled before the coroutine starts, so the
        // merge cannot be started a second time while one is running.
        activity.binding.progressBar.visibility = View.VISIBLE
        activity.binding.btnActionMerge.isEnabled = false
        activity.showBusy(R.string.SBUA2250)
        activity.lifecycleScope.launch {
            // merge
            activity.runMerge(files, outName)
        }
    }
}
