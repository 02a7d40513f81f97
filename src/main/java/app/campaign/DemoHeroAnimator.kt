package app.campaign

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import app.callback.ActionCallback

/**
 * The animated demo at the top of a campaign sheet: a tap on it closes the sheet, and it pulses
 * gently until the returned callback stops it.
 */
object DemoHeroAnimator {

    fun bindDemoHeroClose(hero: View, onClose: () -> Unit) {
        hero.setOnClickListener { onClose() }
    }

    fun startDemoHeroAnimation(hero: View): ActionCallback {
        val pulse = ObjectAnimator.ofFloat(hero, View.ALPHA, 1f, 0.6f).apply {
            duration = 900L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
        return { pulse.cancel() }
    }
}
