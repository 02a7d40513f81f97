/*
 * Handles two kinds of click, chosen by mode. A tap on a vault item toggles its selection while
 * multi-select mode is on, just as a long press does, and opens it otherwise. A tap on the restore
 * button asks for confirmation before restoring the selected files. Its positive button and its
 * dismiss listener share one Ref holder, so both can reach the same pending list.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.textsizing.TextSizeHelper
import com.syvinor.applock.R
import kotlin.jvm.internal.Ref
import vault2.VaultFile

// mode 0: click on an adapter item (first = adapter, second = file);
// otherwise: restore button click (first = fragment, second = clicked view).
class VaultItemClickListener(
    private val first: Any,
    private val second: Any,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // These casts throw ClassCastException if first and second don't match the mode.
                val adapter = first as VaultPhotoAdapter
                val file = second as VaultFile
                if (adapter.isMultiSelectMode) {
                    adapter.toggleSelection(file)
                    adapter.onItemLongClick(file)
                } else {
                    adapter.onItemClick(file)
                }
            }
            else -> {
                val fragment = first as VaultFragment
                val anchor = second as View
                val selected = fragment.getSelectedFiles()
                // Does nothing when no file is selected or while a restore is already running, so
                // repeated taps open no second dialog.
                if (selected.isNotEmpty() && !fragment.viewModel.isRestoreInProgress()) {
                    // The selection count fills the _value_ placeholder, so 3 selected files put
                    // "3" in its place.
                    val countMessage = fragment.getString(R.string.SBUA1468)
                        .replace("_value_", selected.size.toString())
                    val message = "$countMessage\n\n${fragment.getString(R.string.SBUA1562)}"
                    // Starts out holding null.
                    val pendingAction = Ref.ObjectRef<List<VaultFile>?>()
                    val dialog = AlertDialog.Builder(fragment.requireContext())
                        .setTitle(R.string.SBUA1235)
                        .setMessage(message)
                        .setPositiveButton(R.string.SBUA1235, VaultConfirmDialogListener(fragment, pendingAction, 1))
                        .setNegativeButton(R.string.SBUA0240, null)
                        .create()
                    // The dismiss listener gets the shared holder, the anchor view and the
                    // fragment, so it can act on whatever the confirm listener left in the holder.
                    dialog.setOnDismissListener(VaultDismissListener(pendingAction, anchor, fragment))
                    dialog.show()
                    TextSizeHelper.applyAlertDialogDp(dialog)
                }
            }
        }
    }
}
