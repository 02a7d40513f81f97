/*
 * Updates the clean screen's size and unit labels on every frame of the fragment's count animator.
 * It converts the current animated Int to Long for PhoneManager's size and unit helpers.
 */
package app.battery.ui

import android.animation.ValueAnimator
import app.format.NumberFormatter
import app.junk.model.PhoneManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText

class SizeUpdateListener(private val fragment: JunkCleanFragment): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The same animated value drives both labels, so the number and its unit always describe
        // the same frame.
        fragment.requireView().findViewById<AutoSetText>(R.id.fjc_ast_size).text = NumberFormatter.withFormat(PhoneManager.getFileSize((animator.animatedValue as Int).toLong()), 2)
        fragment.requireView().findViewById<AutoSetText>(R.id.fjc_ast_unit).setText(PhoneManager.getFileSizeUnitRes((animator.animatedValue as Int).toLong()))
    }
}
