package com.syvinor.applock.feature.duplicatefile

import duplicates.DuplicateFile

// action 0: deletion finished, 1: open the file in the viewer
class DuplicateFileActionFunction(
    private val fragment: DuplicateFileFragment,
    private val action: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (action) {
            0 -> {
                fragment.viewModel.removeDeletedFromGroups()
                // Reports the count and size stored before the pre-API-30 delete began; arg is
                // ignored on this path.
                fragment.showDeleteDone(fragment.pendingDeleteSize, fragment.pendingDeleteCount)
            }
            else -> {
                // Any other action needs arg to be a DuplicateFile, or the cast throws.
                val file = arg as DuplicateFile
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
