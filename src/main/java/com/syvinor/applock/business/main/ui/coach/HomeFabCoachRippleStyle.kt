package com.syvinor.applock.business.main.ui.coach

enum class HomeFabCoachRippleStyle {
    V1,
    V2;

    companion object {
        /** The RC "ripple" value, "v1" or "v2" in any case; anything else is V1. */
        fun fromRc(value: String?): HomeFabCoachRippleStyle =
            if (value.equals("v2", ignoreCase = true)) V2 else V1
    }
}
