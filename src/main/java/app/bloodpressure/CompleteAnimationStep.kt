/*
 * Plays the exit of the completion overlay as a chain of this same Runnable, keyed by kind. Kind 0
 * waits 900 ms. Kind 1 fades flComplete to transparent while scaling it to 115% over 280 ms. The
 * last step hides the view and calls onComplete.
 */
package app.bloodpressure

import android.view.View
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity

class CompleteAnimationStep(
    val activity: BloodPressureMeasureActivity,
    val onComplete: () -> Unit,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                activity.handler.postDelayed(CompleteAnimationStep(activity, onComplete, 1), 900L)
            }
            1 -> {
                activity.flComplete.animate()
                    .alpha(0f).scaleX(1.15f).scaleY(1.15f)
                    .setDuration(280)
                    .withEndAction(CompleteAnimationStep(activity, onComplete, 2))
                    .start()
            }
            else -> {
                // GONE, rather than just alpha 0, takes the overlay out of layout and stops it
                // from getting touches.
                activity.flComplete.visibility = View.GONE
                onComplete.invoke()
            }
        }
    }
}
