/*
 * Tells DiffUtil two entries are one item when their ids match, and unchanged only when the files
 * compare equal.
 */
package com.syvinor.applock.feature.vault

import androidx.recyclerview.widget.DiffUtil
import vault2.VaultFile

class VaultFileDiffCallback : DiffUtil.ItemCallback<VaultFile>() {
    override fun areItemsTheSame(a: VaultFile, b: VaultFile): Boolean = a.id == b.id

    override fun areContentsTheSame(a: VaultFile, b: VaultFile): Boolean = a == b
}
