/*
 * Handles taps on the duplicate-file screen's controls, with the behaviour chosen by the action
 * code given at construction. Back goes to the activity's back dispatcher. Select all and deselect
 * all change the view model, then redraw the whole list and refresh the selection buttons. Confirm
 * delete opens a dimmed dialog that shows the selected count and wires its delete button to
 * DuplicateFileDialogClickListener, which does the deletion.
 */
package com.syvinor.applock.feature.duplicatefile

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.syvinor.applock.R
import com.syvinor.applock.business.phonemanager.largefile.LargeFileDialogClickListener

// action 0: back, 1: confirm delete, 2: select all, else: deselect all
class DuplicateFileClickListener(
    private val fragment: DuplicateFileFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            1 -> {
                val selectedCount = fragment.viewModel.getSelectedCount()
                // With nothing selected the tap does nothing and no dialog is shown.
                if (selectedCount != 0) {
                    val dialog = Dialog(fragment.requireContext(), android.R.style.Theme_Translucent_NoTitleBar)
                    val window = dialog.window
                    if (window != null) {
                        val params = WindowManager.LayoutParams()
                        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        params.dimAmount = 0.5f
                        window.attributes = params
                    }
                    dialog.setContentView(R.layout.dialog_duplicate_file_delete)
                    val messageView = dialog.findViewById<TextView>(R.id.ddfd_tv_message)
                    if (messageView != null) {
                        val message = fragment.getString(R.string.SBUA1489)
                        // The count replaces the _value_ marker in the string resource, so with 3
                        // files selected the message shows 3 in that spot.
                        messageView.text = message.replace("_value_", selectedCount.toString())
                    }
                    val cancelButton = dialog.findViewById<TextView>(R.id.ddfd_btn_cancel)
                    cancelButton?.setOnClickListener(LargeFileDialogClickListener(dialog, 1))
                    val deleteButton = dialog.findViewById<TextView>(R.id.ddfd_btn_delete)
                    // Action 0 of that listener dismisses this dialog and deletes the selected
                    // files.
                    deleteButton?.setOnClickListener(DuplicateFileDialogClickListener(dialog, fragment, 0))
                    dialog.show()
                }
            }
            2 -> {
                fragment.viewModel.selectAllDuplicates()
                // The whole list is redrawn because every row's check state may have changed.
                fragment.adapter.notifyDataSetChanged()
                fragment.updateSelectionButtons()
            }
            else -> {
                fragment.viewModel.deselectAllDuplicates()
                fragment.adapter.notifyDataSetChanged()
                fragment.updateSelectionButtons()
            }
        }
    }
}
