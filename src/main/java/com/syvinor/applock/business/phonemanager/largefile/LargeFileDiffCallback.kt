/*
 * Matches rows by path and rebinds a matched row only when isSelected, fileName or size differ;
 * for example, toggling selection on the same path keeps the row and rebinds it.
 */
package com.syvinor.applock.business.phonemanager.largefile

import androidx.recyclerview.widget.DiffUtil

class LargeFileDiffCallback : DiffUtil.ItemCallback<LargeFileItem>() {

    override fun areContentsTheSame(oldItem: LargeFileItem, newItem: LargeFileItem): Boolean {
        return oldItem.isSelected == newItem.isSelected && oldItem.fileName == newItem.fileName &&
            oldItem.size == newItem.size
    }

    override fun areItemsTheSame(oldItem: LargeFileItem, newItem: LargeFileItem): Boolean {
        return oldItem.path == newItem.path
    }
}
