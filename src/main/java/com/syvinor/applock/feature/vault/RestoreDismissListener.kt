/*
 * Starts a restore only if the confirmation dialog was dismissed after a confirm. Dismissal also
 * happens on cancel, back or an outside tap; in those cases the shared flag stays false and
 * nothing happens.
 */
package com.syvinor.applock.feature.vault

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Ref
import vault2.VaultFile

class RestoreDismissListener(
    private val confirmedRef: Ref.BooleanRef,
    private val fragment: Fragment,
    private val viewModel: VaultViewModel,
    private val file: VaultFile,
    private val buttonOneId: Int,
    private val buttonTwoId: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (!confirmedRef.element) return
        // The restore is posted to the fragment's view so it runs after the dialog has closed. If
        // the view is already gone, no restore starts.
        fragment.view?.let { view ->
            view.post(
                RestoreOverlayRunnable(fragment, viewModel, file, view, buttonOneId, buttonTwoId)
            )
        }
    }
}
