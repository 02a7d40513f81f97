/*
 * Copies one field of the clicked row's password entry to the clipboard: mode 0 copies the
 * username and every other mode copies the password. A blank field is skipped, so nothing is
 * copied and no toast appears.
 */
package com.syvinor.applock.feature.passwordmanager

import android.view.View

class PasswordEntryClickListener(
    val entry: PasswordEntry,
    adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>,
    val holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                if (entry.username.isNotBlank()) {
                    val ctx = holder.itemView.context
                    copyToClipboard(ctx, entry.username)
                }
            }
            else -> {
                if (entry.password.isNotBlank()) {
                    val ctx = holder.itemView.context
                    copyToClipboard(ctx, entry.password)
                }
            }
        }
    }

    /**
     * Replaces the clipboard's primary clip with a plain-text clip labelled "pwm", then shows a
     * short confirmation toast using the row view's context.
     */
    private fun copyToClipboard(context: android.content.Context, text: String) {
        val cm = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        cm.setPrimaryClip(android.content.ClipData.newPlainText("pwm", text))
        android.widget.Toast.makeText(context, com.syvinor.applock.R.string.SBUA1762, android.widget.Toast.LENGTH_SHORT).show()
    }
}
