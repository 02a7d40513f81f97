package app.home

import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.business.main.ui.MainActivity

/**
 * Nudges the Smart Hub rail to show it scrolls: step 0 scrolls forward by distancePx and, 600 ms
 * later, step 1 scrolls back. Nothing moves once the activity is closing.
 */
class RailHintRunnable(
    private val activity: MainActivity,
    private val rail: RecyclerView,
    private val distancePx: Int,
    private val step: Int,
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (step == 0) {
            rail.smoothScrollBy(distancePx, 0)
            rail.postDelayed(RailHintRunnable(activity, rail, distancePx, 1), 600L)
        } else {
            rail.smoothScrollBy(-distancePx, 0)
        }
    }
}
