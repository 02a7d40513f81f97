/*
 * Writes each animated count into the fragment's size and unit texts. Mode 0 treats the animated
 * Int as bytes, and any other mode treats it as megabytes. Updates are skipped once the fragment
 * is no longer added.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.animation.ValueAnimator
import app.junk.JunkScanState
import app.format.NumberFormatter as LocaleManager

class JunkSizeAnimatorUpdater(
    private val fragment: JunkCleanFragment,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                if (fragment.isAdded) {
                    // The value is an Int because the fragment fills the animator with
                    // setIntValues.
                    val animatedValue = animator.animatedValue as Int
                    val sizeBytes = animatedValue.toLong()
                    fragment.sizeText.text = LocaleManager.withFormat(JunkScanState.getFileSize(sizeBytes), 2)
                    fragment.unitText.setText(JunkScanState.getFileSizeUnitRes(sizeBytes))
                }
            }
            else -> {
                if (fragment.isAdded) {
                    val animatedValue = animator.animatedValue as Int
                    // the animated value counts megabytes here; only the unit is derived from bytes
                    val sizeMb = animatedValue.toLong()
                    fragment.sizeText.text = LocaleManager.withFormat(JunkScanState.getFileSize(sizeMb), 2)
                    // Multiplying the Long avoids Int overflow; for example, 2861 becomes
                    // 2,999,975,936 bytes for the unit lookup.
                    fragment.unitText.setText(JunkScanState.getFileSizeUnitRes(sizeMb * 1024 * 1024))
                }
            }
        }
    }
}
