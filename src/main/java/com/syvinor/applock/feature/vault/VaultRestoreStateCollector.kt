/*
 * Collects restore UI states for the vault fragment and updates the progress overlay for each one.
 * On Finished it resets the restore state and clears the thumbnail cache so thumbnails are
 * rebuilt.
 */
package com.syvinor.applock.feature.vault

import androidx.appcompat.app.AlertDialog
import app.ui.textsizing.TextSizeHelper
import com.syvinor.applock.R
import kotlinx.coroutines.flow.FlowCollector

class VaultRestoreStateCollector(
    private val fragment: VaultFragment
) : FlowCollector<VaultViewModel.VaultUiState> {

    override suspend fun emit(value: VaultViewModel.VaultUiState) {
        fragment.updateProgressOverlay(value)
        if (value !is VaultViewModel.VaultUiState.Finished) return
        fragment.viewModel.resetRestoreState()
        fragment.thumbnailCache.clear()
        // A one-button alert appears only when no file was restored, and a partial success shows
        // nothing.
        if (value.successCount == 0) {
            val dialog = AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.SBUA1233)
                .setMessage(R.string.SBUA1234)
                .setPositiveButton(R.string.SBUA0240, null)
                .show()
            TextSizeHelper.applyAlertDialogDp(dialog)
        }
    }
}
