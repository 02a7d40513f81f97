/*
 * Dispatches a three-argument callback by action code and casts the target and arguments to the
 * types that code needs, so a mismatch throws ClassCastException. Action 0 toggles a duplicate's
 * selection and refreshes one adapter row. Action 1 shows a category unblock dialog. Action 2
 * forwards a Throwable to a handler. Unlisted codes release a Semaphore. The Suppress annotation
 * lets the file name internal coroutine classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.syvinor.applock.feature.duplicatefile

import app.block.ui.AppBlockFragment
import app.block.ui.BlockDialogFacade
import com.syvinor.applock.business.appblock.BlockAppCategory
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.sync.MutexImpl

class DuplicateFileTripleFunction(
    private val target: Any?,
    private val action: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (action) {
            0 -> {
                val fragment = target as DuplicateFileFragment
                // p0 and p1 are the two indices passed to toggleSelect. p2 is the adapter
                // position, so only that row is rebound.
                fragment.viewModel.toggleSelect(p0 as Int, p1 as Int)
                fragment.adapter.notifyItemChanged(p2 as Int)
                fragment.updateSelectionButtons()
                return Unit
            }
            1 -> {
                val fragment = target as AppBlockFragment
                val category = p0 as BlockAppCategory
                val onConfirm = p2 as () -> Unit
                // p1 must be an Int and is passed between the category and the confirm callback.
                BlockDialogFacade.showCategoryUnblock(fragment.requireContext(), category, p1 as Int, onConfirm)
                return Unit
            }
            2 -> {
                val handler = target as (Throwable) -> Unit
                handler(p0 as Throwable)
                return Unit
            }
            3 -> {
                // Served kotlinx-coroutines builds this select step inside BufferedChannel itself.
                target as BufferedChannel<*>
                return Unit
            }
            4 -> {
                // Served kotlinx-coroutines builds this lock step inside MutexImpl itself.
                target as MutexImpl
                return Unit
            }
            else -> {
                (target as kotlinx.coroutines.sync.Semaphore).release()
                return Unit
            }
        }
    }
}
