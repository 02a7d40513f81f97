package com.syvinor.applock.business.appblock

/** Names the list a block toggle came from, so the analytics events can tell them apart. */
object AppBlockAnalytics {
    enum class ListSurface { MAIN, ONBOARDING }
}
