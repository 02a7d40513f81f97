/*
 * Routes the vault menu buttons by actionId: 1 asks before deleting the selected files, and 0 or
 * any other value opens the add-type dialog.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.textsizing.TextSizeHelper
import com.syvinor.applock.R

class VaultMenuClickListener(
    private val fragment: VaultFragment,
    private val actionId: Int
): View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> fragment.showAddTypeDialog()
            1 -> {
                val selected = fragment.getSelectedFiles()
                // With nothing selected the tap is ignored, so no empty delete prompt appears. The
                // negative button has a null listener and only closes the dialog.
                if (selected.isNotEmpty()) {
                    val builder = AlertDialog.Builder(fragment.requireContext())
                        .setTitle(R.string.SBUA1220)
                        .setMessage(fragment.getString(R.string.SBUA1221))
                        .setPositiveButton(R.string.SBUA1222, DeleteConfirmListener(fragment))
                        .setNegativeButton(R.string.SBUA0240, null)
                    // The text-size adjustment is applied to the dialog that show() returns, after
                    // it is displayed.
                    TextSizeHelper.applyAlertDialogDp(builder.show())
                }
            }
            else -> fragment.showAddTypeDialog()
        }
    }
}
