package app.ui.chrome

import androidbase.analytics.EventNames
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.InstallTracker

/**
 * Smart Hub rail analytics events.
 */
object SmartHubAnalytics {

    /** Logs [event] with [params]; these events are never marked as a first entry. */
    fun logHubEvent(event: EventNames, params: Map<String, String> = emptyMap()) {
        AnalyticsLogger.logEvent(
            AnalyticsEvent(event.name, params),
            false
        )
    }

    /** Logs a rail hint with its [position] as the round. */
    fun railHint(position: Int) {
        logHubEvent(
            EventNames.v2_hub_rail_hint,
            mapOf("round" to position.toString())
        )
    }

    fun railScroll() {
        logHubEvent(EventNames.v2_hub_rail_scroll)
    }

    /**
     * Logs a rail tap of [feature] at [position]; [lockedReason] is the gate shown,
     * "none" when the tap was not gated. Only ungated taps can count as a first entry.
     */
    fun railTap(feature: String, position: Int, lockedReason: String) {
        // naturalLocked is true only for an ungated tap ("none").
        val naturalLocked = lockedReason == "none"
        val params = mapOf(
            "feature" to feature,
            "position" to position.toString(),
            "gated" to (!naturalLocked).toString(),
            "gate" to lockedReason,
        )
        // Because && short-circuits, InstallTracker is only queried for ungated taps, and gated
        // taps are never a first entry.
        val isFirstEntry = false != naturalLocked && InstallTracker.isFirstEntry("hub_rail_tap")
        AnalyticsLogger.logEvent(
            AnalyticsEvent(EventNames.v2_hub_rail_tap.name, params),
            isFirstEntry
        )
    }


    fun railView() {
        logHubEvent(EventNames.v2_hub_rail_view)
    }


}
