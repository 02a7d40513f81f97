package com.syvinor.applock.nudge

/** The app's own screens that nudges care about. */
enum class AppLockScreen {
    MAIN_HOME
}
