package com.syvinor.applock.business.locker

/** The lock screen's menu sets, one for each way of unlocking. */
enum class LockerMenuEnum {
    FingerPrint,
    PatternVisible,
    PatternInvisible,
    Pin,
    UnlockThisApp,
}
