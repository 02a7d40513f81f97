/*
 * Handles clicks on the image viewer's controls and picks its behavior from the integer action
 * fixed at construction. Action 0 goes back through the activity's back dispatcher. Action 1 asks
 * for confirmation and then restores the current file. Any other value opens a confirmation dialog
 * whose positive button passes the file to VaultConfirmDialogListener with code 2.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.textsizing.FixedTextDialogs
import com.syvinor.applock.R

class VaultActionClickListener(
    private val fragment: VaultImageViewerFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            1 -> {
                // Both the file id and the file lookup must succeed, so if either is null the
                // click does nothing and no dialog appears.
                val fid = fragment.fileId ?: return
                val file = fragment.findFile(fid) ?: return
                val vm = fragment.viewModelDelegate.value
                VaultRestoreDialogs.showConfirmThenRestore(
                    fragment,
                    vm,
                    file,
                    R.string.SBUA1233,
                    R.string.SBUA1234,
                    R.id.fviv_top_bar,
                    R.id.fviv_bottom_bar
                )
            }
            else -> {
                val fid = fragment.fileId ?: return
                val file = fragment.findFile(fid) ?: return
                // create() only builds the dialog and the builder never shows it, so displaying it
                // is left to the helper call below.
                val dialog = AlertDialog.Builder(fragment.requireContext())
                    .setTitle(R.string.SBUA1220)
                    .setMessage(R.string.SBUA1221)
                    .setPositiveButton(
                        R.string.SBUA1222,
                        VaultConfirmDialogListener(fragment, file, 2)
                    )
                    .setNegativeButton(R.string.SBUA0240, null)
                    .create()
                FixedTextDialogs.showWithFixedTextDp(dialog)
            }
        }
    }
}
