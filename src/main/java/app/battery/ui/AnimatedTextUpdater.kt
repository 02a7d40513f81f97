/*
 * Takes each integer frame value from a ValueAnimator, formats it with NumberFormatter.withFormat,
 * and writes it into the fragment's size text view, looking the view up by id on every frame.
 */
package app.battery.ui

import android.animation.ValueAnimator
import app.format.NumberFormatter
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText

class AnimatedTextUpdater(private val fragment: BatteryFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        fragment.requireView().findViewById<AutoSetText>(R.id.f_battery_ast_size).let {

            it.text = NumberFormatter.withFormat(animation.animatedValue as Int)
        }
    }
}
