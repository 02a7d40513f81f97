/*
 * Handles the password generator sheet's button taps, chosen by an integer action code: 0
 * regenerates, 1 copies the current password to the clipboard and shows a toast, and any other
 * value returns the password as a fragment result and closes the sheet.
 */
package com.syvinor.applock.feature.passwordmanager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import com.syvinor.applock.R

class ButtonClickListener(private val fragment: PasswordGeneratorBottomSheet, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.regeneratePassword()
            // An empty password copies nothing and shows no toast.
            1 -> if (fragment.password.isNotEmpty()) {
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("password", fragment.password))
                Toast.makeText(fragment.requireContext(), R.string.SBUA1762, Toast.LENGTH_SHORT).show()
            }
            else -> {
                fragment.parentFragmentManager.setFragmentResult(
                    PasswordGeneratorBottomSheet.REQUEST_KEY,
                    bundleOf(PasswordGeneratorBottomSheet.RESULT_PASSWORD to fragment.password)
                )
                fragment.dismiss()
            }
        }
    }
}
