package com.syvinor.applock.business.main

/** How well the installed apps are covered by locks, as the main list header shows it. */
enum class LockedItemStateEnum {
    Perfect,
    Good,
    Weak,
    None,
}
