/*
 * Listens for the end of each shrink pass and schedules the next one. Unless the shared cancel
 * flag is set, it wraps a call to ShrinkAnimator.startFillAnimation in a runnable that uses the
 * same widths, views and references. It stores that runnable in runnableRef and posts it on the
 * track view after a 900 ms pause. Each new pass attaches a fresh ShrinkEndListener, so the chain
 * repeats until the flag is set.
 */
package app.storage.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ShrinkEndListener(
    private val cancelled: Ref.BooleanRef,
    private val startWidth: Int,
    private val params: ViewGroup.LayoutParams,
    private val cornerRadius: Float,
    private val runnableRef: Ref.ObjectRef<Runnable?>,
    private val endWidth: Int,
    private val trackView: View,
    private val context: Context,
    private val fillView: View,
    private val statusText: TextView,
    private val animatorRef: Ref.ObjectRef<ValueAnimator?>,
    private val heroRoot: View
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        // Checked here as well as inside startFillAnimation, so no restart is even scheduled once
        // the loop is cancelled.
        if (cancelled.element) {
            return
        }

        // Restart the loop after a short pause
        val repeatTask = Runnable {
            ShrinkAnimator.startFillAnimation(
                cancelled = cancelled,
                startWidth = startWidth,
                params = params,
                cornerRadius = cornerRadius,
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

        // Kept in runnableRef so anything holding that reference can reach the pending restart
        // before it runs.
        runnableRef.element = repeatTask
        trackView.postDelayed(repeatTask, 900L)
    }
}
