/*
 * Defers a pending vault file list until a dialog closes, then hands it to the fragment through a
 * VaultUiTask posted on a view. The list travels in a shared reference cell, so whoever fills the
 * cell decides whether anything runs on dismiss.
 */
package com.syvinor.applock.feature.vault

import android.content.DialogInterface
import android.view.View
import kotlin.jvm.internal.Ref
import vault2.VaultFile

class VaultDismissListener(
    private val pendingListRef: Ref.ObjectRef<List<VaultFile>?>,
    private val anchorView: View,
    private val fragment: VaultFragment
): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        val pending = pendingListRef.element ?: return
        // Clearing the cell before posting means a second dismiss callback finds null and returns,
        // so the same list is never queued twice.
        pendingListRef.element = null
        anchorView.post(VaultUiTask(fragment, pending, 2))
    }
}
