/*
 * Restores a vault file to the gallery through the view model and hides the restore overlay. On
 * success it reloads the vault list and navigates back; otherwise it shows an error dialog with a
 * single dismiss button.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.ui.textsizing.TextSizeHelper
import com.syvinor.applock.R
import vault2.VaultFile

internal suspend fun restoreFromVault(
    model: VaultViewModel,
    file: VaultFile,
    rootView: View,
    topBarId: Int,
    bottomBarId: Int,
    fragment: Fragment
) {
    val success = model.restoreToGallery(file)
    VaultRestoreOverlay.hide(rootView, topBarId, bottomBarId)
    if (success) {
        // Refreshes the list before leaving, so the previous screen reflects the restore.
        model.loadVaultFiles()
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    } else {
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(R.string.SBUA1220)
            .setPositiveButton(R.string.SBUA0240, null)
            .create()
            .apply {
                show()
                // Text sizing is applied after show(), once the dialog is on screen.
                TextSizeHelper.applyAlertDialogDp(this)
            }
    }
}
