package com.syvinor.applock.nudge

/** The user group whose daily nudge maximum applies; NudgePolicy picks it, NudgeHistory keeps it. */
enum class UserSegment {
    NEW_USER,
    ACTIVE,
    PASSIVE,
    POWER_USER
}
