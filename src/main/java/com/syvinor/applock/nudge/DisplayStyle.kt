package com.syvinor.applock.nudge

/** How a nudge is shown: a modal dialog, a bottom sheet or a push notification. */
enum class DisplayStyle {
    MODAL,
    BOTTOM_SHEET,
    PUSH
}
