/*
 * Handles the video viewer's buttons by kind: back navigation, restore with confirmation, or
 * delete with confirmation. Both file actions first resolve the fragment's fileId through
 * findFileById and quietly do nothing if either step yields null. Any kind other than 0 or 1 takes
 * the delete path, whose confirm listener uses KIND_VIDEO_DELETE.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.syvinor.applock.R
import app.ui.textsizing.showWithFixedTextDp

internal class VaultVideoViewerClickListener(
    private val fragment: VaultVideoViewerFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {

            KIND_BACK -> { fragment.activity?.onBackPressedDispatcher?.onBackPressed() }

            KIND_REMOVE -> {
                val id   = fragment.fileId ?: return
                val file = fragment.findFileById(id) ?: return
                // Unlike the file viewer, this path always uses the media strings and also passes
                // a VaultFragmentAction.
                VaultRestoreDialogs.showConfirmThenRestore(
                    fragment, fragment.viewModel, file,
                    R.string.SBUA1233, R.string.SBUA1234,
                    R.id.fvvv_top_bar, R.id.fvvv_bottom_bar,
                    VaultFragmentAction(fragment, 1)
                )
            }

            else -> {
                val id   = fragment.fileId ?: return
                val file = fragment.findFileById(id) ?: return
                val dialog = AlertDialog.Builder(fragment.requireContext())
                    .setTitle(R.string.SBUA1220)
                    .setMessage(R.string.SBUA1221)
                    .setPositiveButton(R.string.SBUA1222, VaultConfirmDialogListener(fragment, file, VaultConfirmDialogListener.KIND_VIDEO_DELETE))
                    .setNegativeButton(R.string.SBUA0240, null)
                    .create()
                dialog.showWithFixedTextDp()
            }
        }
    }

    private companion object {
        const val KIND_BACK             = 0
        const val KIND_REMOVE           = 1
    }
}
