/*
 * Handles two kinds of activity result, chosen by mode, and ends the vault picker session first in
 * both. Any nonzero mode receives the Uris picked for VaultFragment and, if there are any, asks
 * for confirmation before importing them. Mode 0 receives the permission result map for
 * VaultFilePickerFragment. It loads media if at least one permission was granted and shows the
 * permission dialog otherwise.
 */
package com.syvinor.applock.feature.vault

import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.dialogs.PermissionRequiredOverlay
import com.syvinor.applock.R
import androidx.activity.result.ActivityResultCallback
import android.view.LayoutInflater
import android.view.View

class VaultActivityResultCallback(private val mode: Int, private val target: Fragment) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        if (mode != 0) {
            val fragment = target as VaultFragment
            val uris = result as List<Uri>
            (fragment.activity as? VaultFeature)?.endVaultPickerSession()
            // An empty pick, such as a cancelled picker, shows no dialog.
            if (uris.isNotEmpty()) {
                val confirmView = LayoutInflater.from(fragment.requireContext())
                    .inflate(R.layout.dialog_vault_add_confirm, null)
                confirmView.findViewById<TextView>(R.id.dvac_tv_body)?.text =
                    fragment.getString(R.string.SBUA1231).replace(
                        "_value_",
                        uris.size.toString(),
                    )
                val dialog = AlertDialog
                    .Builder(fragment.requireContext(), 0)
                    .setView(confirmView)
                    .create()
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                confirmView.findViewById<View>(R.id.dvac_btn_cancel)
                    ?.setOnClickListener { dialog.dismiss() }
                confirmView.findViewById<View>(R.id.dvac_btn_confirm)
                    ?.setOnClickListener { dialog.dismiss(); fragment.pendingRefresh = true; fragment.viewModel.importFiles(uris) }
                dialog.show()
            }
        } else {
            val fragment = target as VaultFilePickerFragment
            val results = result as Map<*, *>
            (fragment.activity as? VaultFeature)?.endVaultPickerSession()
            // An empty result map also leads to the permission dialog.
            if (results.values.isNotEmpty()) {
                // A single granted permission is enough to load the media
                if (results.values.any { it as Boolean }) {
                    // The overlay is hidden before loading, so it is not left over the media list.
                    fragment.activity?.let { PermissionRequiredOverlay.hide(it) }
                    fragment.loadMediaFiles()
                } else {
                    fragment.showPermissionDialog()
                }
            } else {
                fragment.showPermissionDialog()
            }
        }
    }
}
