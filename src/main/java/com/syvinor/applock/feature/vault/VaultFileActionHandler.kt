/*
 * Sends a tapped vault file to a viewer picked by its kind, or, in any mode other than 0, only
 * refreshes the fragment's multi-select UI.
 */
package com.syvinor.applock.feature.vault

import vault2.VaultFile

// mode 0: open the file in a matching viewer; otherwise: refresh the selection UI.
class VaultFileActionHandler(
    private val fragment: VaultFragment,
    private val mode: Int
) : (VaultFile) -> Unit {
    override fun invoke(file: VaultFile) {
        when (mode) {
            0 -> {
                // Checks run in order (image, video, supported document, then anything else), so a
                // file flagged as both image and video opens as an image. A document with an
                // unsupported MIME type goes to the generic file viewer. With the as? cast,
                // nothing opens when the activity is not a VaultFeature.
                if (file.isImage) {
                    (fragment.activity as? VaultFeature)?.showImageViewer(file.id)
                } else if (file.isVideo) {
                    (fragment.activity as? VaultFeature)?.showVideoViewer(file.id)
                } else if (file.isDocument && VaultDocumentOpener.isSupportedDocumentMime(file.mimeType)) {
                    VaultDocumentOpener.openDocument(fragment, fragment.viewModel, file)
                } else {
                    (fragment.activity as? VaultFeature)?.showFileViewer(file.id)
                }
            }
            else -> fragment.updateMultiSelectUi()
        }
    }
}
