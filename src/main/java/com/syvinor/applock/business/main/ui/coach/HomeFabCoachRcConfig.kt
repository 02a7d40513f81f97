package com.syvinor.applock.business.main.ui.coach

/**
 * Parsed per-country config. [DEFAULT] is returned when the RC JSON is blank,
 * malformed, or has no entry for the country.
 */
data class HomeFabCoachRcConfig(
    val enabled: Boolean,
    val rippleStyle: HomeFabCoachRippleStyle,
) {
    companion object {
        /**
         * Fallback returned by HomeFabCoachRcParser: the coach is enabled and uses the V1 ripple
         * style.
         */
        val DEFAULT = HomeFabCoachRcConfig(enabled = true, rippleStyle = HomeFabCoachRippleStyle.V1)
    }
}
