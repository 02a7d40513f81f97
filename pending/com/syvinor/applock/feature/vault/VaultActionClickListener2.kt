/*
 * Handles one click by running one of four actions picked by the kind given at construction: going
 * back from the file viewer, dismissing one of two dialog types, or removing the last PIN digit.
 * The target is stored under a broad listener type and cast per kind, so it must match the kind or
 * the click throws ClassCastException.
 */
package com.syvinor.applock.feature.vault

import android.app.AlertDialog
import android.view.View
import com.syvinor.applock.R
import androidx.appcompat.app.AlertDialog as CompatDialog

internal class VaultActionClickListener2(
    private val target: View.OnCreateContextMenuListener,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            KIND_VIEWER_BACK -> {
                val fragment = target as VaultFileViewerFragment
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            KIND_CANCEL_FILE_PICKER -> {
                // This kind expects the AppCompat dialog, while the confirm kind below expects the
                // framework AlertDialog.
                val dialog = target as CompatDialog
                dialog.dismiss()
            }
            KIND_CONFIRM_FILE_PICKER -> {
                val dialog = target as AlertDialog
                dialog.dismiss()
            }
            else -> {
                // Backspace on the PIN pad: drop the last digit and redraw the dots
                val fragment = target as VaultUnlockFragment
                // Vibrates even when there is no digit left to remove.
                fragment.vibrate3()
                if (fragment.pinInput.isNotEmpty()) {
                    fragment.pinInput = fragment.pinInput.dropLast(1)
                    // Dot i is filled only while i is below the new length; for example, "123"
                    // becomes "12", which fills dots 0 and 1 and empties the rest.
                    fragment.pinDots.forEachIndexed { i, dot ->
                        dot.setBackgroundResource(
                            if (i < fragment.pinInput.length) R.drawable.vault_pin_dot_filled
                            else R.drawable.vault_pin_dot_empty
                        )
                    }
                }
            }
        }
    }

    private companion object {
        const val KIND_CONFIRM_FILE_PICKER = 0
        const val KIND_VIEWER_BACK         = 1
        const val KIND_CANCEL_FILE_PICKER  = 2
    }
}
