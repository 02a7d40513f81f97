/*
 * Runs the positive-button action of the vault's confirm dialogs; kind picks the action and how
 * target and payload are cast. The button index is ignored. The else branch handles
 * KIND_VIDEO_DELETE and any unknown kind.
 */
package com.syvinor.applock.feature.vault

import android.content.DialogInterface
import kotlin.jvm.internal.Ref
import vault2.VaultFile

internal class VaultConfirmDialogListener(
    private val target: Any?,
    private val payload: Any,
    private val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            KIND_DELETE_FILE -> {
                val fragment = target as VaultFileViewerFragment
                val mediaItem = payload as VaultFile
                fragment.viewModel.deleteFromVault(mediaItem)
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            KIND_RESTORE_SELECTED -> {
                val fragment = target as VaultFragment
                @Suppress("UNCHECKED_CAST")
                val snapshot = payload as Ref.ObjectRef<Any?>
                // The snapshot is written only when something is selected, so the caller sees its
                // previous value if nothing is selected.
                val files = fragment.getSelectedFiles()
                if (files.isNotEmpty()) {
                    snapshot.element = files
                    // Multi-select mode is exited only after the selection has been copied.
                    fragment.exitMultiSelectMode()
                }
            }
            KIND_CONFIRM_DELETE -> {
                (target as Function0<*>?)?.invoke()
                (payload as Ref.BooleanRef).element = true
            }
            KIND_IMAGE_DELETE -> {
                val fragment = target as VaultImageViewerFragment
                val mediaItem = payload as VaultFile
                fragment.viewModelDelegate.deleteFromVault(mediaItem)
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            else -> {
                val fragment = target as VaultVideoViewerFragment
                val mediaItem = payload as VaultFile
                val videoView = fragment.videoView
                // Playback stops before the file is deleted and the screen is popped.
                videoView?.stopPlayback()
                fragment.viewModel.deleteFromVault(mediaItem)
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    companion object {
        const val KIND_DELETE_FILE = 0
        const val KIND_RESTORE_SELECTED = 1
        const val KIND_CONFIRM_DELETE = 3
        const val KIND_IMAGE_DELETE = 2
        const val KIND_VIDEO_DELETE = 4
    }
}
