package app.home

import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.business.main.ui.MainActivity

/**
 * Hints that the hub rail scrolls: step 0 nudges it forward by [distance], step 1 moves it back.
 * Nothing runs once the activity is finishing.
 */
class RailHintRunnable(
    private val activity: MainActivity,
    private val rail: RecyclerView,
    private val distance: Int,
    private val step: Int,
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (step == 0) {
            rail.smoothScrollBy(distance, 0)
            rail.postDelayed(RailHintRunnable(activity, rail, distance, 1), 600L)
        } else {
            rail.smoothScrollBy(-distance, 0)
        }
    }
}
