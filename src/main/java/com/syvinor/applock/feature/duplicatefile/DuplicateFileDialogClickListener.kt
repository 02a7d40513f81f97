/*
 * Handles clicks whose action code decides how host and target are cast, and a wrong type throws
 * ClassCastException. Action 0 carries out the confirmed delete of the selected duplicates from
 * the dialog. The other codes start the Feature's intent from a fragment host.
 */
package com.syvinor.applock.feature.duplicatefile

import android.app.Dialog
import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.cleanup.ui.Feature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DuplicateFileDialogClickListener(
    private val host: View.OnCreateContextMenuListener,
    private val target: Any?,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val dialog = host as Dialog
                val fragment = target as DuplicateFileFragment
                dialog.dismiss()
                // Size and count are read before any file is removed, so the result reflects what
                // the user confirmed.
                val selectedSize = (fragment.viewModel.selectedSize.value as Number).toLong()
                val selectedCount = fragment.viewModel.getSelectedCount()
                // On API 30 and later, files are deleted directly on the IO dispatcher in the
                // fragment view's lifecycle scope, so the work is cancelled if that view is
                // destroyed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        // The Boolean returned by File.delete is not checked here.
                        fragment.viewModel.getSelectedFiles().forEach { it.file.delete() }
                        // Groups are updated and the result shown on the main thread once the
                        // files have been deleted.
                        withContext(Dispatchers.Main) {
                            fragment.viewModel.removeDeletedFromGroups()
                            fragment.showDeleteDone(selectedSize, selectedCount)
                        }
                    }
                } else {
                    // Below API 30, deletion goes through the fragment's deleter.
                    // DuplicateFileActionFunction action 0 later reads the pending size and count
                    // stored here.
                    val files = fragment.viewModel.getSelectedFiles().map { it.file }
                    // Remembered for the callback that runs once the media deleter is done
                    fragment.pendingDeleteSize = selectedSize
                    fragment.pendingDeleteCount = selectedCount
                    fragment.deleter.deleteFiles(files)
                }
            }
            1 -> {
                val screen = host as androidx.fragment.app.Fragment
                screen.startActivity((target as Feature).buildIntent(screen.requireContext()))
            }
            else -> {
                val screen = host as androidx.fragment.app.Fragment
                val feature = target as Feature
                screen.startActivity(feature.buildIntent(screen.requireContext()))
            }
        }
    }
}
