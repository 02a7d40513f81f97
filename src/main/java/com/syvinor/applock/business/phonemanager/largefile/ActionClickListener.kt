/*
 * Routes clicks from several cleanup screens through one listener, with the branch chosen by kind.
 * Each branch casts first and second to the types it expects, so a mismatched pair fails with
 * ClassCastException at click time. Kind 0 confirms a large-file deletion, kind 1 applies a filter
 * choice, kind 2 forwards a list item click, and any other kind starts a Feature intent.
 */
package com.syvinor.applock.business.phonemanager.largefile

import android.animation.ValueAnimator
import android.app.Dialog
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.cleanup.ui.Feature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionClickListener(private val first: Any, private val second: Any, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialog = first as Dialog
                val fragment = second as LargeFileFragment
                dialog.dismiss()
                // Read once at confirmation, so the counter animates up to this value even if
                // selectedSize changes while deletion runs.
                val deleteSize = fragment.viewModel.selectedSize.value
                fragment.filtering = true
                fragment.emptyAnimationPlayed = false
                fragment.layoutDeleting.isVisible = true
                fragment.pbDelete.isVisible = true
                fragment.ivDeleteDone.isVisible = false
                fragment.tvDeleteSize.text = "0 B"
                // 删除进度动画：数字从 0 增长到选中大小，结束后显示完成状态
                val animator = ValueAnimator.ofFloat(0f, 1f)
                // The 3000 ms counter and the IO deletion run independently. The done state comes
                // from the animation ending, not from deleteSelected finishing.
                animator.duration = 3000L
                animator.addUpdateListener(AnimatedSizeUpdater(deleteSize, fragment, 0))
                animator.addListener(DeleteAnimatorListener(fragment, deleteSize))
                animator.start()
                // Runs in the view lifecycle scope, so destroying the fragment's view cancels the
                // coroutine.
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.viewModel.deleteSelected()
                }
            }
            1 -> {
                val sheet = first as LargeFileFilterSheet
                val filterItem = second as LargeFileFilterItem
                sheet.dismiss()
                sheet.onTypeSelectedListener?.invoke(filterItem.type)
            }

            2 -> {
                val holder = first as LargeFileAdapter.ItemViewHolder
                val adapter = second as LargeFileAdapter
                val position = holder.bindingAdapterPosition
                // The position is NO_POSITION when the holder is no longer bound, for example
                // during a removal, and such clicks are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    adapter.onItemClick.invoke(adapter.currentList[position])
                }
            }
            else -> {
                val collector = first as EmptyFinishFragment
                collector.startActivity((second as Feature).buildIntent(collector.baseActivity))
            }
        }
    }
}
