package com.syvinor.applock.business.locker.ui

/** How the lock screen is put on screen: as a translucent activity or as an overlay dialog. */
enum class LockScreenPresentation {
    TranslucentActivity,
    OverlayDialog,
}
