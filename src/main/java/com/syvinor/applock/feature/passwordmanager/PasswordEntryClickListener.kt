package com.syvinor.applock.feature.passwordmanager

import android.view.View

/**
 * mode 0 copies the username; any other value copies the password.
 */
class PasswordEntryClickListener(
    val entry: PasswordEntry,
    adapter: PasswordListFragment.PasswordAdapter,
    val holder: PasswordListFragment.PasswordAdapter.EntryViewHolder,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Blank values are skipped, so the clipboard keeps whatever it held before.
                if (entry.username.isNotBlank()) {
                    val ctx = holder.itemView.context
                    PasswordListFragment.PasswordAdapter.copyToClipboard(ctx, entry.username)
                }
            }
            else -> {
                if (entry.password.isNotBlank()) {
                    val ctx = holder.itemView.context
                    PasswordListFragment.PasswordAdapter.copyToClipboard(ctx, entry.password)
                }
            }
        }
    }
}
