package com.syvinor.applock.feature.duplicatefile

import duplicates.DuplicateFile

// action 0: deletion finished, 1: open the file in the viewer
class DuplicateFileActionFunction(
    private val fragment: DuplicateFileFragment,
    private val action: Int,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (action) {
            0 -> {
                fragment.viewModel.removeDeletedFromGroups()
                // Reports the count and size stored before the pre-API-30 delete began; p0 is
                // ignored on this path.
                fragment.showDeleteDone(fragment.pendingDeleteSize, fragment.pendingDeleteCount)
            }
            else -> {
                // Any other action needs p0 to be a DuplicateFile, or the cast throws.
                val file = p0 as DuplicateFile
                DuplicateMediaViewerActivity.start(
                    fragment.requireContext(),
                    file.path,
                    file.category == DuplicateFileUtil.FileCategory.Video,
                    file.name,
                )
            }
        }
    }
}
