/*
 * Drives a looping demo in which a storage gauge fill shrinks while its colours, status text,
 * percentage labels and the hero background move from an alert look to a done look.
 * playShrinkAnimationLoop finds the views, creates the shared cancel flag and references, and
 * posts a LayoutReadyTask. That task calls startFillAnimation, whose ValueAnimator sends each
 * frame through GaugeUpdateListener to updateGaugeFrame; its ShrinkEndListener then calls
 * startFillAnimation again after each pass. The cancel flag is checked before every start and
 * restart, and animatorRef and runnableRef hold the current animator and the pending restart.
 */
package app.storage.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.browser.PdfToolTask
import app.callback.ActionCallback
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import app.monitor.LazyInitializer
import androidx.core.content.ContextCompat

object ShrinkAnimator {

    /**
     * Blends each gradient stop between its start colour and its done colour by fraction, so at
     * 0.5 both stops sit halfway. This runs on every animation frame, so a new evaluator and
     * drawable are built each time.
     */
    fun applyGradientBackground(view: View, context: Context, fraction: Float) {
        val argbEvaluator = ArgbEvaluator()
        val topColor = argbEvaluator.evaluate(
            fraction,
            ContextCompat.getColor(context, R.color.storage_shrink_demo_hero_bg_top_alert),
            ContextCompat.getColor(context, R.color.storage_shrink_demo_hero_bg_top_done)
        ) as Int
        val bottomColor = argbEvaluator.evaluate(
            fraction,
            ContextCompat.getColor(context, R.color.storage_shrink_demo_hero_bg_bottom),
            ContextCompat.getColor(context, R.color.storage_shrink_demo_hero_bg_bottom_done)
        ) as Int

        view.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(topColor, bottomColor)
        )
    }

    fun updateGaugeFrame(
        fillView: View,
        context: Context,
        heroRoot: View,
        statusText: TextView,
        fraction: Float,
        width: Int,
        params: ViewGroup.LayoutParams,
        cornerRadius: Float
    ) {
        // Assigning layoutParams again requests a layout, which is what applies the changed width.
        params.width = width
        fillView.layoutParams = params

        val redColor = ContextCompat.getColor(context, R.color.storage_shrink_gauge_red)
        val orangeColor = ContextCompat.getColor(context, R.color.storage_shrink_demo_orange)
        val greenColor = ContextCompat.getColor(context, R.color.storage_shrink_demo_green)
        // Two-step blend: the first half goes red to orange and the second orange to green, each
        // half stretched to 0..1. Example: fraction 0.25 gives 0.5 between red and orange, and
        // 0.75 gives 0.5 between orange and green.
        val currentColor = if (fraction < 0.5f) {
            ArgbEvaluator().evaluate(fraction * 2f, redColor, orangeColor) as Int
        } else {
            ArgbEvaluator().evaluate((fraction - 0.5f) * 2f, orangeColor, greenColor) as Int
        }

        fillView.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(currentColor)
            setCornerRadius(cornerRadius)
        }

        applyGradientBackground(heroRoot, context, fraction)
        // Status text changes in thirds, at the same 0.34 and 0.67 cut points as statusColor, so
        // text and colour switch together.
        statusText.setText(
            when {
                fraction < 0.34f -> R.string.SBUA1640
                fraction < 0.67f -> R.string.SBUA1641
                else -> R.string.SBUA1642
            }
        )
        statusText.setTextColor(statusColor(context, fraction))

        // The label runs from 100 at fraction 0 down to 40 at fraction 1, matching the 40% end
        // width; fraction 0.5 gives 70. The number replaces the _value_ placeholder in the string
        // resource.
        val gaugeValue = (100f - 60f * fraction).roundToInt()
        val gaugeText = context.getString(R.string.SBUA1643).replace("_value_", gaugeValue.toString())
        val gaugeTextColor = statusColor(context, fraction)
        // The label views are looked up by id on every frame and skipped when absent. Both badges
        // get the same text as the percent label.
        heroRoot.findViewById<TextView>(R.id.ssd_gauge_percent)?.apply {
            text = gaugeText
            setTextColor(gaugeTextColor)
        }
        heroRoot.findViewById<TextView>(R.id.ssd_badge_photo)?.text = gaugeText
        heroRoot.findViewById<TextView>(R.id.ssd_badge_video)?.text = gaugeText
    }

    /**
     * Starts one shrink pass. It needs the fill view's layout params to be non-null, since the
     * first frame dereferences them.
     */
    fun startFillAnimation(
        cancelled: Ref.BooleanRef,
        startWidth: Int,
        params: ViewGroup.LayoutParams?,
        cornerRadius: Float,
        animatorRef: Ref.ObjectRef<ValueAnimator?>,
        endWidth: Int,
        fillView: View,
        context: Context,
        heroRoot: View,
        statusText: TextView,
        runnableRef: Ref.ObjectRef<Runnable?>,
        trackView: View
    ) {
        if (cancelled.element) {
            return
        }

        // Draws the start state at once, so the 400 ms start delay shows a full red gauge instead
        // of the last frame of the previous pass.
        updateGaugeFrame(
            fillView = fillView,
            context = context,
            heroRoot = heroRoot,
            statusText = statusText,
            fraction = 0f,
            width = startWidth,
            params = params!!,
            cornerRadius = cornerRadius
        )

        // Cancels any animator from an earlier pass so it stops writing to the same layout params.
        animatorRef.element?.cancel()

        // Each pass is a 400 ms delay plus 1400 ms of shrinking. With the 900 ms pause added by
        // ShrinkEndListener, one loop takes 2.7 s.
        val animator = ValueAnimator.ofInt(startWidth, endWidth).apply {
            duration = 1400L
            startDelay = 400L
            addUpdateListener(
                GaugeUpdateListener(
                    params = params,
                    cornerRadius = cornerRadius,
                    fillView = fillView,
                    context = context,
                    heroRoot = heroRoot,
                    statusText = statusText
                )
            )
            addListener(
                ShrinkEndListener(
                    cancelled = cancelled,
                    startWidth = startWidth,
                    params = params,
                    cornerRadius = cornerRadius,
                    runnableRef = runnableRef,
                    endWidth = endWidth,
                    trackView = trackView,
                    context = context,
                    fillView = fillView,
                    statusText = statusText,
                    animatorRef = animatorRef,
                    heroRoot = heroRoot
                )
            )
        }

        animator.start()
        // Stored after start so the next pass, and anything else holding animatorRef, can reach
        // the running animator.
        animatorRef.element = animator
    }

    /**
     * Maps fraction to the alert, progress or done colour at the 0.34 and 0.67 cut points.
     */
    fun statusColor(context: Context, fraction: Float): Int = when {
        fraction < 0.34f -> ContextCompat.getColor(context, R.color.storage_shrink_demo_status_alert)
        fraction < 0.67f -> ContextCompat.getColor(context, R.color.storage_shrink_demo_status_progress)
        else -> ContextCompat.getColor(context, R.color.storage_shrink_demo_status_done)
    }

    fun playShrinkAnimationLoop(heroRoot: View): ActionCallback {
        // A missing fill, track or status view ends setup early, with a distinct LazyInitializer
        // argument for each case and no animation started.
        val fillView = heroRoot.findViewById<View>(R.id.ssd_fill) ?: return LazyInitializer(21)
        val trackView = heroRoot.findViewById<View>(R.id.ssd_track) ?: return LazyInitializer(22)
        val statusText = heroRoot.findViewById<TextView>(R.id.ssd_status) ?: return LazyInitializer(23)
        val context = heroRoot.context

        // Sets the alert background right away, before the posted start runs.
        applyGradientBackground(heroRoot, context, 0f)

        // These holders are shared by every listener and task in this loop, so a value set in one
        // is seen by all of them.
        val cancelled = Ref.BooleanRef()
        val animatorRef = Ref.ObjectRef<ValueAnimator?>()
        val runnableRef = Ref.ObjectRef<Runnable?>()

        val starter = LayoutReadyTask(
            cancelled = cancelled,
            trackView = trackView,
            fillView = fillView,
            animatorRef = animatorRef,
            context = context,
            heroRoot = heroRoot,
            statusText = statusText,
            runnableRef = runnableRef
        )

        // Posting runs the start after work already queued on the view's thread, which gives
        // layout a chance to size the track. LayoutReadyTask exits if the track is still unsized.
        trackView.post(starter)
        // Returned at once with the cancel flag, both references and the track view; the loop
        // itself keeps running from posted tasks and listeners.
        return PdfToolTask(4, runnableRef, cancelled, animatorRef, trackView)
    }
}
