/*
 * Describes one launchable feature by its resource IDs, category and target activity.
 */
package app.cleanup.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.syvinor.applock.business.suggestion.ManagerSuggestionHelper.Category

data class Feature(
    val nameRes: Int,
    val descRes: Int,
    val iconRes: Int,
    val category: Category,
    val targetActivity: Class<out Activity>,
    val intentExtras: ((Intent) -> Unit)? = null
) {
    /**
     * Builds an explicit intent for targetActivity and runs the optional extras hook on it before
     * returning it.
     */
    fun buildIntent(context: Context): Intent =
        Intent(context, targetActivity).apply { intentExtras?.invoke(this) }
}
