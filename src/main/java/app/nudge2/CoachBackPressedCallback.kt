package app.nudge2

import androidx.activity.OnBackPressedCallback

/**
 * Holds the back press while the home FAB coach is on screen: the coach ends only through the FAB.
 */
internal class CoachBackPressedCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
    }
}
