/*
 * Handles a long press by switching the adapter into multi-select mode if needed, toggling the
 * pressed file and passing it on to the adapter's long-click callback.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import vault2.VaultFile

class VaultFileLongClickListener(
    private val adapter: VaultPhotoAdapter,
    private val file: VaultFile
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (!adapter.isMultiSelectMode) {
            adapter.isMultiSelectMode = true
            // A full rebind so every visible item redraws for selection mode.
            adapter.notifyDataSetChanged()
        }
        adapter.toggleSelection(file)
        adapter.onItemLongClick(file)
        // Returning true consumes the press, so no normal click follows.
        return true
    }
}
