package app.nudge2

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvinor.applock.R
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/** Places the ripple host centered on the FAB, sizes the touch target to
 *  the FAB and anchors the bubble card above the ripple host. */
internal class CoachLayoutRunnable(private val centerX: Float, private val size: Int, private val centerY: Float, private val coach: CoachOverlay, private val onDone: () -> Unit) : Runnable {
    override fun run() {
        // The ripple host is a square of size px, so subtracting half centers it on the FAB. For
        // example, size 172 at centerX 300 gives a left edge of 214.
        val half = size / 2f
        val cx = centerX - half
        val cy = centerY - half
        // Translation is relative to the laid-out position, so left/top are subtracted. This runs
        // after the layout pass that alignBubble posted.
        coach.rippleHost.translationX = cx - coach.rippleHost.left
        coach.rippleHost.translationY = cy - coach.rippleHost.top
        // Give the touch-consuming target a hit area matching the FAB, and put
        // a copy of the FAB artwork on it.
        val fabTouchParams = coach.fabTouch.layoutParams as FrameLayout.LayoutParams
        fabTouchParams.width = coach.realFab.width
        fabTouchParams.height = coach.realFab.height
        fabTouchParams.gravity = Gravity.CENTER
        coach.fabTouch.layoutParams = fabTouchParams
        val fabTouchIcon = coach.fabTouch as? ImageView
        if (fabTouchIcon != null) {
            // The drawable is a new, mutated copy, so the overlay icon does not share state with
            // the real FAB. A bundled icon is used when the FAB has no drawable.
            val realDrawable = coach.realFab.drawable?.constantState?.newDrawable()?.mutate()
            if (realDrawable != null) {
                fabTouchIcon.setImageDrawable(realDrawable)
            } else {
                fabTouchIcon.setImageResource(R.drawable.fab_ic_phone_manager_2)
            }
        }

        val parent = coach.bubbleCard.parent as? View
        if (parent != null) {
            val gapPx = (12 * coach.bubbleCard.resources.displayMetrics.density).roundToInt()
            // Anchor the bubble card's bottom a fixed gap above the ripple host.
            val lp = coach.bubbleCard.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            // The margin spans from the parent's bottom to the ripple host's top, plus the gap,
            // and never drops below the gap. For example, height 2000, cy 1700 and gap 36 give
            // 336.
            lp.bottomMargin = (parent.height - cy + gapPx).roundToInt().coerceAtLeast(gapPx)
            coach.bubbleCard.layoutParams = lp
            coach.bubbleCard.requestLayout()
        }

        // Hide the real FAB underneath the overlay copy.
        coach.realFab.hide()

        coach.bubbleCard.bringToFront()
        // The touch target is brought forward last, so it sits above the bubble and receives taps.
        coach.fabTouch.bringToFront()

        onDone.invoke()
    }
}
