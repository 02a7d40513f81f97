/*
 * Handles the file viewer's buttons, with the action chosen by kind; the secondary constructor
 * defaults to opening the file. Remove asks for confirmation and restores through
 * VaultRestoreDialogs, using document or media strings. Delete shows a confirm dialog whose
 * positive button hands off to VaultConfirmDialogListener, and open dispatches on the file's type.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.syvinor.applock.R
import app.ui.textsizing.showWithFixedTextDp
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import vault2.VaultFile

internal class VaultFileViewerClickListener(
    private val fragment: VaultFileViewerFragment,
    private val mediaItem: VaultFile,
    private val kind: Int,
) : View.OnClickListener {

    /** Defaults to [KIND_OPEN]. */
    constructor(mediaItem: VaultFile, fragment: VaultFileViewerFragment) :
            this(fragment, mediaItem, KIND_OPEN)

    override fun onClick(view: View) {
        when (kind) {
            KIND_REMOVE -> {
                val title = if (mediaItem.isDocument()) R.string.SBUA1321 else R.string.SBUA1233
                val msg   = if (mediaItem.isDocument()) R.string.SBUA1322 else R.string.SBUA1234
                VaultRestoreDialogs.showConfirmThenRestore(
                    fragment, fragment.viewModel, mediaItem,
                    title, msg,
                    R.id.fvfv_top_bar, R.id.fvfv_bottom_bar
                )
            }
            KIND_DELETE -> {
                // A null negative listener still dismisses the dialog; only the positive button
                // leads to deleteFromVault and back navigation.
                val dialog = AlertDialog.Builder(fragment.requireContext())
                    .setTitle(R.string.SBUA1220)
                    .setMessage(R.string.SBUA1221)
                    .setPositiveButton(R.string.SBUA1222, VaultConfirmDialogListener(fragment, mediaItem, VaultConfirmDialogListener.KIND_DELETE_FILE))
                    .setNegativeButton(R.string.SBUA0240, null)
                    .create()
                dialog.showWithFixedTextDp()
            }
            else -> when {
                // Order matters: a document whose mime type is not supported falls through to the
                // video check and then to external opening.
                mediaItem.isDocument() && VaultDocumentOpener.isSupportedDocumentMime(mediaItem.mimeType) ->
                    VaultDocumentOpener.openDocument(fragment, fragment.viewModel, mediaItem)
                mediaItem.isVideo() -> {
                    ((fragment.activity as? VaultFeature) ?: return).showVideoViewer(mediaItem.id)
                }
                else ->
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.openFileExternally(mediaItem)
                    }
            }
        }
    }

    private companion object {
        const val KIND_OPEN   = 0
        const val KIND_REMOVE = 1
        const val KIND_DELETE = 2
    }
}
