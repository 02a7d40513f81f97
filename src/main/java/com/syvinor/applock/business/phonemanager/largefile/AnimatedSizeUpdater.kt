/*
 * Updates a fragment's size counter on each animation frame by scaling size by the animated
 * fraction. Kind 0 writes to LargeFileFragment, kind 1 to DuplicateFileFragment, and any other
 * kind to BrateLinFragment's tvCounter.
 */
package com.syvinor.applock.business.phonemanager.largefile

import android.animation.ValueAnimator
import androidx.fragment.app.Fragment
import com.syvinor.applock.feature.duplicatefile.DuplicateFileFragment
import com.syvinor.applock.feature.duplicatefile.DuplicateFileUtil
import com.syvinor.applock.feature.bratelin.BrateLinFragment

class AnimatedSizeUpdater(
    private val size: Long,
    private val fragment: Fragment,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val f = fragment as LargeFileFragment
                val ratio = animation.animatedValue as Float
                // The fraction comes from a 0f..1f animator and toLong truncates it. For example,
                // size 20971520 at 0.5 gives 10485760, which is shown as 10.00 MB.
                val value = (size.toDouble() * ratio).toLong()
                f.tvDeleteSize.text = LargeFileUtils.formatFileSize(value)
            }

            1 -> {
                val f = fragment as DuplicateFileFragment
                val ratio = animation.animatedValue as Float
                val value = (size.toDouble() * ratio).toLong()
                // Uses the same scaling, but the value is formatted by DuplicateFileUtil instead
                // of LargeFileUtils.
                f.tvDeleteSize.text = DuplicateFileUtil.formatSize(value)
            }

            else -> {
                val f = fragment as BrateLinFragment
                val ratio = animation.animatedValue as Float
                val value = (size.toDouble() * ratio).toLong()
                f.tvCounter.text = DuplicateFileUtil.formatSize(value)
            }
        }
    }
}
