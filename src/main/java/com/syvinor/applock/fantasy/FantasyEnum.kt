package com.syvinor.applock.fantasy

/** The events FantasyBroadcaster sends. */
enum class FantasyEnum {
    TwinAppSecurityLocker,
    TwinAppSecurityMembership
}
