/*
 * Copies one field of a password entry to the clipboard and confirms with a short toast: mode 0
 * copies the username, any other mode the password.
 */
package com.syvinor.applock.feature.passwordmanager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.syvinor.applock.R

// ── 복사 버튼 리스너 ──────────────────────────────────────────────────────────

internal class CopyClickListener(
    private val fragment: PasswordDetailFragment,
    private val entry: PasswordEntry,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (mode) {
            0 -> {
                // requireContext throws if the fragment is not attached, so this click must arrive
                // while the detail screen is attached.
                val cm = fragment.requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("username", entry.username))
                Toast.makeText(fragment.requireContext(), R.string.SBUA1790, Toast.LENGTH_SHORT).show()
            }
            else -> {
                val cm = fragment.requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label marks the content as the password, and the toast string differs
                // from the username case.
                cm.setPrimaryClip(ClipData.newPlainText("password", entry.password))
                Toast.makeText(fragment.requireContext(), R.string.SBUA1762, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
