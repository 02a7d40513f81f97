/*
 * Item callback: the argument is cast to ShrinkCandidate, which throws for anything else. Action 0
 * toggles selection by absolute path and refreshes the list; any other action opens the file in
 * DuplicateMediaViewerActivity, as a video when its kind is Video.
 */
package com.syvinor.applock.feature.bratelin

import com.syvinor.applock.feature.duplicatefile.DuplicateMediaViewerActivity
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind
import app.bratelin.model.ShrinkCandidate

class BrateLinItemAction(
    private val fragment: BrateLinFragment,
    private val actionId: Int,
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val item = p as ShrinkCandidate
        when (actionId) {
            0 -> {
                fragment.viewModel.toggleSelection(item.file.absolutePath)
                fragment.refreshList()
            }
            else -> DuplicateMediaViewerActivity.start(
                fragment.requireContext(),
                item.file.absolutePath,
                item.kind == ShrinkMediaKind.Video,
                item.file.name,
            )
        }
        return Unit
    }
}
