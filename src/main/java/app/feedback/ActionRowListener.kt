/*
 * Used by LockCheckView, where rows pass action 1 and the primary button passes action 0, so only
 * primary-button taps are logged before the same open call.
 */
package app.feedback

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.view.View
import androidbase.analytics.EventNames

// Runs a lock-check row's open action; action 0 also logs the tap.
class ActionRowListener(private val row: LockCheckItem, private val host: LockCheckView, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The event records the row's label resource id as a string.
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockcheck_allow.name, mapOf("label" to row.labelRes.toString())))
                row.item.open(host.activity)
            }

            else -> row.item.open(host.activity)
        }
    }

}
