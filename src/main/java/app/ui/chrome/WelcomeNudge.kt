/*
 * Shows a nudge view and dismisses it only once, on a tap or on any scroll. show() fades and
 * slides the root in, starts an endless pulse on its dot, installs a scroll listener and logs the
 * show event. dismiss() cancels the pulse, removes the listener, records the dismissal through
 * WelcomeNudgeBinder, logs the given event and fades the view out before hiding it.
 */
package app.ui.chrome

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidbase.analytics.EventNames
import androidx.core.widget.NestedScrollView
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.syvinor.applock.R

/**
 * Live controller for the Smart Hub welcome nudge.
 * Owns the pulse animation, the dismiss state and the scroll listener.
 *
 * Dismissal is stored in SharedPreferences("nudge_onboarding").
 */
class WelcomeNudge(
    private val root: View,
    private val scrollView: NestedScrollView,
) {

    /**
     * Kept so that dismiss and the attach listener can cancel or restart the pulse. It is null
     * after dismissal.
     */
    private var pulseAnimator: ObjectAnimator? = null
    /**
     * Set by the first dismiss and never reset, so later taps or scrolls do nothing.
     */
    private var dismissing = false

    fun show() {
        root.visibility = View.VISIBLE
        root.alpha = 0f
        // Starts 20dp above its final place, for example 60 pixels at density 3, so the entrance
        // slides down.
        root.translationY = -20f * root.resources.displayMetrics.density

        root.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(420)
            .setInterpolator(android.view.animation.DecelerateInterpolator())
            .start()

        root.findViewById<View>(R.id.apmm_welcome_pulse_dot)?.let { dot ->
            pulseAnimator = ObjectAnimator.ofFloat(dot, View.ALPHA, 0.35f, 1f).apply {
                duration = 900
                repeatMode = ValueAnimator.REVERSE
                // The pulse never stops by itself; dismiss or the dot leaving the window cancels it.
                repeatCount = ValueAnimator.INFINITE
                start()
            }
            dot.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // On reattach the pulse restarts only if the animator still exists and is not
                    // running.
                    pulseAnimator?.takeIf { !it.isStarted }?.start()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    pulseAnimator?.cancel()
                }
            })
        }

        // Any scroll change, however small, dismisses the nudge.
        val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> dismiss(EventNames.v1_smart_hub_welcome_dismiss_scroll) }
        scrollView.setOnScrollChangeListener(scrollListener)

        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_smart_hub_welcome_show.name))
    }

    fun onUserInteraction() {
        dismiss(EventNames.v1_smart_hub_welcome_dismiss_tap)
    }

    fun dismiss(event: EventNames) {
        if (dismissing) return
        dismissing = true

        pulseAnimator?.cancel()
        pulseAnimator = null
        // The cast selects NestedScrollView's overload, so scrolling stops calling dismiss.
        scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)

        WelcomeNudgeBinder.markDismissed(root.context)
        AnalyticsLogger.logEvent(AnalyticsEvent(event.name))

        // GONE is set only after the 260 ms fade ends, so the view keeps its space until then.
        root.animate()
            .alpha(0f)
            .translationY(-12f * root.resources.displayMetrics.density)
            .setDuration(260)
            .withEndAction(Runnable { root.visibility = View.GONE })
            .start()
    }
}
