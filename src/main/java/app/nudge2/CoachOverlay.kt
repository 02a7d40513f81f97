package app.nudge2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidbase.analytics.EventNames
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.main.ui.coach.HomeFabCoachRcConfig
import com.syvinor.applock.business.main.ui.coach.HomeFabCoachRippleStyle
import kotlin.math.roundToInt

/**
 * Coach overlay for the home FAB: a dimmed backdrop, a bubble card and a
 * copy of the FAB placed where the real one sits.
 */
class CoachOverlay private constructor(
    internal val fragment: Fragment,
    private val rootView: View,
    internal val realFab: FloatingActionButton,
    private val config: HomeFabCoachRcConfig
) {

    companion object {
        /**
         * Shows the coach overlay.
         * Returns the instance so the caller can call [dismissIfShowing] on teardown.
         */
        fun show(
            fragment: Fragment,
            rootView: View,
            realFab: FloatingActionButton,
            config: HomeFabCoachRcConfig,
            callback: (() -> Unit)? = null
        ): CoachOverlay {
            val overlay = CoachOverlay(fragment, rootView, realFab, config)
            overlay.listener = callback
            overlay.show()
            return overlay
        }
    }

    private var listener: (() -> Unit)? = null
    /**
     * Once true, show() does nothing. Only a FAB tap sets it.
     */
    private var dismissed = false
    internal var backCallback: CoachBackPressedCallback? = null
    internal var firstShow = true
    private val coachRoot: View = rootView.findViewById(R.id.coach_root)
    private val scrim: View = rootView.findViewById(R.id.coach_scrim)
    internal val bubbleCard: View = rootView.findViewById(R.id.coach_bubble_card)
    internal val rippleHost: View = rootView.findViewById(R.id.coach_ripple_host)
    private val globalRippleHost: FrameLayout = rootView.findViewById(R.id.coach_global_ripple_host)
    // Clickable area matching the real FAB's size — see CoachLayoutRunnable.
    // Brought to the front so it consumes taps.
    internal val fabTouch: View = rootView.findViewById(R.id.coach_fab_touch)
    private val titleText: AutoSetText = rootView.findViewById(R.id.coach_tv_title)
    private val subtitleText: AutoSetText = rootView.findViewById(R.id.coach_tv_subtitle)
    private val bodyText: AutoSetText = rootView.findViewById(R.id.coach_tv_body)
    private val updateText: AutoSetText = rootView.findViewById(R.id.coach_tv_update)

    /**
     * Every started set is kept here, because pulse and ripple sets repeat forever and only
     * cancel() stops them.
     */
    private val animators = mutableListOf<Animator>()

    /**
     * Sizes the ripple host, pins it to the parent's top-start and then places
     * it over the FAB. Retries on the next frame until the FAB and the parent
     * have been measured.
     */
    internal fun alignBubble(onDone: () -> Unit) {
        // Without a parent this returns without ever calling onDone.
        val parent = rippleHost.parent as? View ?: return
        // Sizes are 0 until measured. Each retry re-posts with no limit until the FAB and parent
        // are laid out.
        if (realFab.width != 0 && realFab.height != 0 && parent.width != 0) {
            val fabLocation = IntArray(2)
            realFab.getLocationInWindow(fabLocation)
            val parentLocation = IntArray(2)
            parent.getLocationInWindow(parentLocation)
            // This is a 172dp square. At density 2.75 it is 473px.
            val size = (parent.resources.displayMetrics.density * 172f).roundToInt()
            // The center is in parent coordinates. For example, a FAB at window x 900 with width
            // 168 inside a parent at x 0 gives 984.
            val centerX = realFab.width / 2f + (fabLocation[0] - parentLocation[0]).toFloat()
            val centerY = realFab.height / 2f + (fabLocation[1] - parentLocation[1]).toFloat()
            val lp = rippleHost.layoutParams as ConstraintLayout.LayoutParams
            lp.width = size
            lp.height = size
            // Bottom/end constraints and all margins are cleared. Then the host's left/top equal
            // the parent origin, which the translation in CoachLayoutRunnable relies on.
            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.leftMargin = 0
            lp.topMargin = 0
            lp.marginStart = 0
            lp.marginEnd = 0
            lp.bottomMargin = 0
            rippleHost.layoutParams = lp
            // This is posted so it runs after these params are laid out and left/top are current.
            rippleHost.post(CoachLayoutRunnable(centerX, size, centerY, this, onDone))
            return
        }
        parent.post { alignBubble(onDone) }
    }

    // Endless gentle scale pulse on the given view.
    internal fun pulse(view: View) {
        val set = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.06f, 1f)
        // One 1 → 1.06 → 1 cycle lasts 2000 ms.
        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleX.duration = 2000L
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.06f, 1f)
        scaleY.repeatCount = ValueAnimator.INFINITE
        scaleY.duration = 2000L
        set.playTogether(scaleX, scaleY)
        set.start()
        animators.add(set)
    }

    // Endless expand-and-fade rings; each view starts after its own delay
    // (0 when no delay is given for it).
    internal fun startRipples(
        views: ArrayList<View>,
        fromScale: Float,
        toScale: Float,
        startAlpha: Float,
        durationMs: Long,
        delays: List<Long>
    ) {
        views.forEachIndexed { index, view ->
            view.scaleX = fromScale
            view.scaleY = fromScale
            view.alpha = startAlpha
            val set = AnimatorSet()
            val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale)
            scaleX.repeatCount = ValueAnimator.INFINITE
            scaleX.duration = durationMs
            val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale)
            scaleY.repeatCount = ValueAnimator.INFINITE
            scaleY.duration = durationMs
            val fade = ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, 0f)
            fade.repeatCount = ValueAnimator.INFINITE
            fade.duration = durationMs
            set.playTogether(scaleX, scaleY, fade)
            // The set's delay applies once. Later repeats of the child animators run back to back.
            set.startDelay = delays.getOrElse(index) { 0L }
            set.start()
            animators.add(set)
        }
    }

    fun show() {
        if (dismissed) return
        // This is set before the fade-in, so shouldDeferOtherUi is true immediately.
        NudgeState.overlayShowing = true
        // V2 uses a lighter scrim than V1.
        if (config.rippleStyle == HomeFabCoachRippleStyle.V2) {
            scrim.setBackgroundColor(0x553C477D)
        } else {
            scrim.setBackgroundColor(0x663C477D)
        }
        coachRoot.visibility = View.VISIBLE
        coachRoot.alpha = 0f
        coachRoot.animate().alpha(1f).setDuration(250L).start()

        // Title, body and update text are shown; the subtitle stays hidden.
        titleText.setText(R.string.SBUA1901)
        subtitleText.visibility = View.GONE
        bodyText.visibility = View.VISIBLE
        updateText.visibility = View.VISIBLE

        // Full-screen click blocker so taps on the scrim are silently
        // absorbed — only the FAB touch target reacts.
        coachRoot.isClickable = true
        coachRoot.isFocusable = true
        // A clickable view with no listener still consumes touches, so nothing beneath the overlay
        // receives them.
        coachRoot.setOnClickListener(null)
        scrim.isClickable = true
        scrim.isFocusable = true
        scrim.setOnClickListener(null)
        // Non-clickable layers let touches fall through to the clickable root, scrim or ripple
        // parent behind them.
        bubbleCard.isClickable = false
        bubbleCard.isFocusable = false
        (rippleHost.parent as? View)?.apply {
            isClickable = true
            isFocusable = true
            setOnClickListener(null)
        }
        rippleHost.isClickable = false
        rippleHost.isFocusable = false
        globalRippleHost.isClickable = false
        globalRippleHost.isFocusable = false
        listOf(
            R.id.coach_v1_ripple1, R.id.coach_v1_ripple2, R.id.coach_v1_ripple3,
            R.id.coach_v2_ripple1, R.id.coach_v2_ripple2, R.id.coach_v2_ripple3,
        ).forEach { id ->
            rootView.findViewById<View>(id)?.let {
                it.isClickable = false
                it.isFocusable = false
            }
        }

        fabTouch.isClickable = true
        fabTouch.isFocusable = true
        fabTouch.setOnClickListener {
            // dismissed is set first so this instance cannot show again. Teardown runs before the
            // listener, so the callback sees overlayShowing false.
            dismissed = true
            NudgeState.markCompleted(fragment.requireContext())
            hideForViewTeardown()
            listener?.invoke()
        }

        // Register the back-press callback once the view lifecycle is available.
        coachRoot.post(CoachStepRunnable(this, 0))

        // Let the layout settle before measuring the FAB's window position and
        // placing the ripple host and the visible FAB icon overlay.
        coachRoot.post(CoachStepRunnable(this, 1))

        // Both events are logged on every show(), before the overlay is positioned.
        AnalyticsLogger.logEvent(
            AnalyticsEvent(EventNames.v1_home_fab_coach_show.name)
        )
        AnalyticsLogger.logEvent(
            AnalyticsEvent(EventNames.v1_home_fab_coach_expand.name)
        )
    }

    /**
     * Tears down the overlay without marking the coach completed.
     */
    fun dismissIfShowing() {
        // Unlike a FAB tap, this leaves completion unset, so the coach can appear again.
        hideForViewTeardown()
    }

    fun hideForViewTeardown() {
        // Repeat calls return here. If root is still visible, teardown still runs even though
        // armForReshow cleared the flag.
        if (coachRoot.visibility != View.VISIBLE && !NudgeState.overlayShowing) return
        animators.forEach { it.cancel() }
        animators.clear()
        // The callback is removed now rather than when the view lifecycle ends.
        backCallback?.remove()
        backCallback = null
        coachRoot.visibility = View.GONE
        NudgeState.overlayShowing = false
        // This restores the FAB that CoachLayoutRunnable hid.
        realFab.show()
    }
}
