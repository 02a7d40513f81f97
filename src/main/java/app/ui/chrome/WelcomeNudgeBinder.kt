package app.ui.chrome

import android.content.Context
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Facade for showing or hiding the Smart Hub welcome nudge card.
 * Hides the card if the user has dismissed it before, otherwise displays the
 * entrance animation, pulse effect, and the related listeners and events.
 */
object WelcomeNudgeBinder {

    private const val KEY_DISMISSED = "smart_hub_welcome_guide_dismissed"
    private const val PREFS_NAME = "nudge_onboarding"

    /**
     * Returns null when already dismissed; then no animation, listener or show event is set up.
     */
    fun bind(root: View, scrollView: NestedScrollView): WelcomeNudge? {
        if (isDismissed(root.context)) {
            root.visibility = View.GONE
            return null
        }
        return WelcomeNudge(root, scrollView).also { it.show() }
    }

    fun isDismissed(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DISMISSED, false)

    fun markDismissed(context: Context) {
        // apply() writes to disk later, but the in-memory value changes at once, so isDismissed
        // sees it.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_DISMISSED, true).apply()
    }
}
