package com.syvinor.applock.business.locker.ui

/** Which security view the lock screen shows; decides how the nav spacer and banner are laid out. */
enum class SecurityChromeMode {
    Fingerprint,
    Pin,
    Pattern,
}
