/*
 * Handles two picker buttons by mode. Mode 0 acts as a back button through the activity's
 * back-press dispatcher. Any other mode reads the adapter's current selection and, if it is not
 * empty, shows a confirmation dialog whose body carries the count. The dialog's own buttons then
 * take over: cancel gets a listener holding the dialog, and confirm gets one holding the dialog,
 * the fragment and the selected list.
 */
package com.syvinor.applock.feature.vault

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.backup.ActionClickListener

class FilePickerClickListener(private val fragment: VaultFilePickerFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (mode != 0) {
            val selected = fragment.pickerAdapter.getSelectedUris()
            // With nothing selected, the click does nothing.
            if (selected.isNotEmpty()) {
                val confirmView = LayoutInflater.from(fragment.requireContext())
                    .inflate(R.layout.dialog_vault_add_confirm, null)
                // For example, five selected items replace "_value_" with "5".
                confirmView.findViewById<TextView>(R.id.dvac_tv_body)?.text =
                    fragment.getString(R.string.SBUA1231).replace(
                        "_value_",
                        selected.size.toString(),
                    )
                val dialog = AlertDialog
                    .Builder(fragment.requireContext(), 0)
                    .setView(confirmView)
                    .create()
                // The window background is made transparent so that only the inflated layout's own
                // background shows.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                confirmView.findViewById<View>(R.id.dvac_btn_cancel)
                    ?.setOnClickListener(VaultActionClickListener2(dialog, 0))
                confirmView.findViewById<View>(R.id.dvac_btn_confirm)
                    ?.setOnClickListener(ActionClickListener(6, dialog, fragment, selected))
                dialog.show()
            }
        } else {
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
