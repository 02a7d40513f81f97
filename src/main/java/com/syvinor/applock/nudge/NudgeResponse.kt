package com.syvinor.applock.nudge

/** What the user did with a shown nudge. */
enum class NudgeResponse {
    CTA_TAPPED,
    SKIPPED
}
