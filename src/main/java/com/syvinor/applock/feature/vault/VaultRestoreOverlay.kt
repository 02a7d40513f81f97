/*
 * Asks for confirmation and, on confirm, shows the restore overlay and restores a file. A
 * BooleanRef is shared between the positive button and the dismiss listener. The positive button
 * sets it, the dialog then dismisses, and the listener checks it before posting the restore. hide
 * reverses what the restore runnable turns on.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.syvinor.applock.R
import kotlin.jvm.internal.Ref
import app.ui.textsizing.TextSizeHelper
import vault2.VaultFile

object VaultRestoreOverlay {

    fun showConfirmThenRestore(
        fragment: Fragment,
        viewModel: VaultViewModel,
        file: VaultFile,
        titleRes: Int,
        messageRes: Int,
        buttonOneId: Int,
        buttonTwoId: Int,
        postSwap: (() -> Unit)? = null,
    ) {
        // The positive button sets this before the dialog dismisses, so the dismiss listener
        // already sees true. Cancel leaves it false.
        val confirmed = Ref.BooleanRef()
        val dlg = AlertDialog.Builder(fragment.requireContext())
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(R.string.SBUA1235) { _, _ ->
                confirmed.element = true
                // postSwap runs inside the click, before the dismiss and before the restore
                // overlay appears.
                postSwap?.invoke()
            }
            .setNegativeButton(R.string.SBUA0240, null)
            .create()
        dlg.setOnDismissListener(
            RestoreDismissListener(confirmed, fragment, viewModel, file, buttonOneId, buttonTwoId)
        )
        dlg.show()
        // Applied after show, once the dialog's views exist.
        TextSizeHelper.applyAlertDialogDp(dlg)
    }

    // Removes the restore overlay and re-enables the two buttons disabled while restoring.
    internal fun hide(view: View, buttonOneId: Int, buttonTwoId: Int) {
        view.findViewById<View>(R.id.vault_restore_overlay)?.visibility = View.GONE
        val progressBar = view.findViewById<LinearProgressIndicator>(R.id.vault_restore_sweep_bar)
        if (progressBar != null) {
            // The indicator is hidden through its own hide call and then also set to GONE.
            progressBar.hide()
            progressBar.visibility = View.GONE
        }
        view.findViewById<View>(buttonOneId)?.isEnabled = true
        view.findViewById<View>(buttonTwoId)?.isEnabled = true
    }
}
