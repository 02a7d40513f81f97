/*
 * Runnable posted to the track view that starts the first shrink pass once the track has a size.
 * It reads the track's width and height, derives the target width and a pill corner radius, and
 * passes them to ShrinkAnimator.startFillAnimation together with the shared cancel flag and
 * references.
 */
package app.storage.ui

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class LayoutReadyTask(
    private val cancelled: Ref.BooleanRef,
    private val trackView: View,
    private val fillView: View,
    private val animatorRef: Ref.ObjectRef<ValueAnimator?>,
    private val context: Context,
    private val heroRoot: View,
    private val statusText: TextView,
    private val runnableRef: Ref.ObjectRef<Runnable?>
) : Runnable {

    override fun run() {
        if (cancelled.element) {
            return
        }

        val startWidth = trackView.width
        // A zero width means layout has not sized the track yet. The task then exits, and nothing
        // retries it.
        if (startWidth <= 0) {
            return
        }

        // The fill shrinks down to 40% of the track width
        val endWidth = (startWidth.toFloat() * 0.4f).roundToInt()
            .coerceAtLeast(1)
        // Example: a 300 px track animates down to 120 px. coerceAtLeast keeps a 1 px track at 1
        // instead of 0. Using half the track height as the corner radius rounds the ends of the
        // fill.
        ShrinkAnimator.startFillAnimation(
            cancelled = cancelled,
            startWidth = startWidth,
            params = fillView.layoutParams,
            cornerRadius = trackView.height.toFloat() / 2f,
            animatorRef = animatorRef,
            endWidth = endWidth,
            fillView = fillView,
            context = context,
            heroRoot = heroRoot,
            statusText = statusText,
            runnableRef = runnableRef,
            trackView = trackView
        )
    }
}
