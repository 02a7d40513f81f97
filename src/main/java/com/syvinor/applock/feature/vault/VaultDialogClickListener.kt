/*
 * Handles the two buttons of a vault import dialog. Action 0 dismisses the dialog and encrypts the
 * pending import URIs as a document import. Any other value dismisses it and finishes the activity
 * with RESULT_CANCELED.
 */
package com.syvinor.applock.feature.vault

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class VaultDialogClickListener(
    private val dialog: AlertDialog,
    private val feature: VaultFeature,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                dialog.dismiss()
                // The event id of an already finished encrypt state, or -1 if there is none, is
                // read before encryptFiles runs. The value therefore belongs to the previous
                // finished event, not the new one.
                val eventId = (feature.viewModel.encryptState.value
                    as? VaultViewModel.EncryptState.Finished)?.eventId ?: -1L
                feature.lifecycleScope.launch { feature.observeImportResult(eventId) }
                feature.viewModel.encryptFiles(
                    feature.pendingImportUris,
                    VaultViewModel.EncryptSource.DOCUMENT
                )
            }
            else -> {
                dialog.dismiss()
                feature.setResult(Activity.RESULT_CANCELED)
                feature.finish()
            }
        }
    }
}
