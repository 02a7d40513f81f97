/*
 * Handles large-file screen clicks by kind: 0 goes back through the activity's back dispatcher,
 * and 1 opens the filter sheet preset with the current filter type. Any other kind opens a delete
 * confirmation dialog, whose delete button hands off to ActionClickListener kind 0.
 */
package com.syvinor.applock.business.phonemanager.largefile

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.syvinor.applock.R

class LargeFileClickListener(private val fragment: LargeFileFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> {
                val sheet = LargeFileFilterSheet.newInstance(fragment.viewModel.filterType)
                sheet.setOnTypeSelected(LargeFileFragmentAction(fragment, 1))
                sheet.show(fragment.parentFragmentManager, null)
            }

            else -> {
                val count = fragment.viewModel.selectedCount
                // With no selection the click does nothing, so the dialog appears only for a
                // nonzero count.
                if (count == 0) return
                val dialog = Dialog(fragment.requireContext(), android.R.style.Theme_Translucent_NoTitleBar)
                dialog.window?.let {
                    // Replaces the window attributes with fresh LayoutParams, whose defaults fill
                    // the window, and adds only a half-strength dim behind the translucent dialog.
                    it.attributes = WindowManager.LayoutParams().apply {
                        flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        dimAmount = 0.5f
                    }
                }
                dialog.setContentView(R.layout.dialog_large_file_delete)
                dialog.findViewById<TextView>(R.id.dlfd_tv_message)?.let { tv ->
                    tv.text =
                        fragment.getString(R.string.SBUA1259).replace("_value_", count.toString())
                }
                dialog.findViewById<TextView>(R.id.dlfd_btn_cancel)
                    ?.setOnClickListener(LargeFileDialogClickListener(dialog, 0))
                dialog.findViewById<TextView>(R.id.dlfd_btn_delete)
                    ?.setOnClickListener(ActionClickListener(dialog, fragment, 0))
                dialog.show()
            }
        }
    }
}
